package com.belbeno.utils.adboost.model;

import android.text.TextUtils;

import com.belbeno.utils.utils.ConditionUtils;

/**
 * Look of one ad type (adboost.styles): the layout template ("n1", "b1") and a page title. A style
 * applies where its condition holds, or always when it has none.
 */
public class ConditionStyle {
    public String name;
    public String condition;
    public String template;
    public String title;

    public String getTemplateNumber() {
        // Never null: with no template it returns an empty string.
        return template == null ? "" : template;
    }

    boolean holds() {
        // The condition is checked with the style's name as the ad type.
        return TextUtils.isEmpty(condition) || ConditionUtils.app(condition, name, null, null);
    }
}
