package com.belbeno.utils.utils;

import android.text.TextUtils;

import com.belbeno.utils.nads.model.AdCondition;
import com.belbeno.utils.plugin.BaseAgent;
import com.belbeno.utils.plugin.Constant;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * Evaluates the rules of the config. An expression is made of clauses joined by "&&" (all hold),
 * and such groups joined by "||" (one holds). A clause is either a list test, "page_in:a,b",
 * "page_out:a,b", "type_in:a,b" or "type_out:a,b" (page is the placement, type the ad type), or a
 * number test on "level" (the game level) or "run" (seconds since the app started) with one of
 * >=, <=, !=, ==, >, <, as in "level>=3". An empty expression or an unknown clause does not hold.
 * cfg.ctrl lists {"adtype", "expression"} rules that block that ad type where they hold.
 */
public class ConditionUtils {
    /**
     * The two-character operators come first, so "level>=3" splits at ">=". Otherwise it would
     * split at ">" and leave "=3" as the number.
     */
    private static final String[] OPERATORS = {">=", "<=", "!=", "==", ">", "<"};

    /** True when a rule of cfg.ctrl for the ad type holds at the placement: the ad is blocked. */
    public static boolean adCtrl(String adType, String page, Object extra) {
        JSONArray rules = BaseAgent.getCfg().optJSONArray("ctrl");
        for (int i = 0; rules != null && i < rules.length(); i++) {
            JSONObject rule = rules.optJSONObject(i);
            // A rule without "adtype" reads as "", so it matches only an empty ad type.
            if (rule != null && TextUtils.equals(adType, rule.optString("adtype"))
                    && app(rule.optString("expression"), adType, page, extra)) {
                return true;
            }
        }
        return false;
    }

    /** The index of the first condition whose expression holds for the type and placement, or -1. */
    public static int ad(List<AdCondition> conditions, String key, String adplace, Object extra) {
        for (int i = 0; conditions != null && i < conditions.size(); i++) {
            if (app(conditions.get(i).expression, key, adplace, extra)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Groups split on "||" first, so "&&" binds tighter: "a&&b||c" means (a and b) or c. There are
     * no brackets. Every clause of a group is evaluated, even after one fails.
     */
    public static boolean app(String expression, String key, String adplace, Object extra) {
        if (TextUtils.isEmpty(expression)) {
            return false;
        }
        for (String group : expression.split("\\|\\|")) {
            boolean holds = true;
            for (String clause : group.split("&&")) {
                holds &= clause(clause.trim(), key, adplace);
            }
            if (holds) {
                return true;
            }
        }
        return false;
    }

    /** The expression configured under cfg.checks[id]; false when there is none. */
    public static boolean checkCtrl(String id) {
        JSONObject checks = BaseAgent.getCfg().optJSONObject("checks");
        // An id not present in checks reads as "", which does not hold.
        return checks != null && app(checks.optString(id), null, null, null);
    }

    /** The app-wide expression cfg.condition; false when there is none. */
    public static boolean conditionResult() {
        return app(BaseAgent.getCfg().optString("condition"), null, null, null);
    }

    /** cfg.icon_template: a click on the icon opens its ad page instead of its action. */
    public static boolean iconTemplate() {
        return BaseAgent.getCfg().optBoolean("icon_template");
    }

    private static boolean clause(String clause, String key, String adplace) {
        int colon = clause.indexOf(':');
        // A clause starting with ':' skips the list test and goes on to the number tests.
        if (colon > 0) {
            String name = clause.substring(0, colon);
            String subject;
            if (name.startsWith("page_")) {
                subject = adplace;
            } else if (name.startsWith("type_")) {
                subject = key;
            } else {
                return false;
            }
            // Items are not trimmed, so "page_in:a, b" lists " b". A null subject is never listed,
            // so a "_out" clause holds when there is no page or type.
            boolean listed = subject != null && Arrays.asList(clause.substring(colon + 1).split(",")).contains(subject);
            // A name ending in neither "_in" nor "_out" does not hold.
            return name.endsWith("_in") ? listed : name.endsWith("_out") && !listed;
        }
        for (String op : OPERATORS) {
            int at = clause.indexOf(op);
            // at > 0 demands a variable name in front of the operator.
            if (at > 0) {
                Long left = variable(clause.substring(0, at).trim());
                long right;
                try {
                    // Example: "run > 30" compares seconds since start with 30. A value like "3.5"
                    // fails to parse, and the clause does not hold.
                    right = Long.parseLong(clause.substring(at + op.length()).trim());
                } catch (NumberFormatException e) {
                    return false;
                }
                return left != null && compare(left, op, right);
            }
        }
        return false;
    }

    private static Long variable(String name) {
        switch (name) {
            case "level":
                return (long) Constant.gameLevel;
            case "run":
                return (System.currentTimeMillis() - Constant.appStartTime) / 1000;
            default:
                return null;
        }
    }

    private static boolean compare(long left, String op, long right) {
        switch (op) {
            case ">=":
                return left >= right;
            case "<=":
                return left <= right;
            case "!=":
                return left != right;
            case "==":
                return left == right;
            case ">":
                return left > right;
            default:
                // Reached only for "<", the one operator left.
                return left < right;
        }
    }
}
