/*
 * Constant strings that name the Room database, its table and columns. SessionResultEntity reads
 * its table name and column names from here, so changing a value changes the stored schema.
 */
package androidcomponents.jalnozo.com.androidcomponents.room

object DBConstants {
    const val SESSION_RESULT_ENTITY = "session_result_entity"
    const val APPLICATION_DATABASE = "zenrinex_table_database"

    const val SESSION_RESULTS_TABLE = "session_results_table"
    const val TABLE_TYPE_CLASSICAL = "table_type_classical"
    const val TABLE_TYPE_LITERAL = "table_type_literal"
    const val TABLE_TYPE_BLACK_WITH_RED = "table_type_black_with_red"
    const val GRID_SETTINGS_ENTITY = "grid_settings_entity"

    object SessionResultsTable {
        const val COLUMN_ID = "id"
        const val COLUMN_RESULT_TIME = "result_time_sec"
        const val COLUMN_TIMESTAMP = "timestamp"
        const val COLUMN_TABLE_TYPE = "table_type"
        /**
         * Maps the gridSize property to a column called table_size.
         */
        const val COLUMN_GRID_SIZE = "table_size"
        const val COLUMN_IS_ITEM_VALUE_COLOR_ENABLED = "is_item_value_color_enabled"
        const val COLUMN_IS_ITEM_BACKGROUND_COLOR_ENABLED = "is_item_background_color_enabled"
        const val COLUMN_IS_SHUFFLE_ON_TOUCH = "is_shuffle_on_touch"
        const val COLUMN_IS_UNTOUCHABLE_MODE = "is_untouchable_mode"
        const val COLUMN_ITEM_VALUE_SIZE = "item_value_size"
        const val COLUMN_IS_NULTICOLOR = "is_multicolor"
        const val COLUMN_HIDE_ELEMENT_AFTER_FINDING_ENABLED = "is_hide_element_after_finding_enabled"
        const val COLUMN_ROTATE_ANIMATION_ENABLED = "is_rotate_animation_enabled"
        const val COLUMN_ZOOM_ANIMATION_ENABLED = "is_zoom_animation_enabled"
        const val COLUMN_FADE_ANIMATION_ENABLED = "is_fade_animation_enabled"
    }
}
