/*
 * Adds nothing to CurrentUser and is what FirebaseAgent.getCurrentUser returns.
 */
package com.belbeno.utils.firebase;

import com.belbeno.utils.data.modle.CurrentUser;

public class FireUser extends CurrentUser {
}
