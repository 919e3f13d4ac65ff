/*
 * Enumerates the navigation drawer entries, each paired with a lowercase snake_case string;
 * declaration order fixes each entry's ordinal.
 */
package com.jalnozo.bohdan.schultetable.ui.main.nav_drawer

enum class MenuItemsEnum(val value: String) {
    CLASSICAL_MODE("classical_mode"),
    LITERAL_MODE("literal_mode"),
    BLACK_WITH_RED_MODE("black_with_red_mode"),

    SETTINGS("settings"),

    RESULTS("results"),
    WRITE_TO_DEVELOPER("write_to_developer"),
    HELP("help"),
    GET_UPDATE("get_update"),
    GET_PREMIUM("get_premium");
}
