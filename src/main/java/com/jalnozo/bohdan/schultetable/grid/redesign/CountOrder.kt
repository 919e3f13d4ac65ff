/*
 * Declares three plain enum constants, with no fields or behavior.
 */
package com.jalnozo.bohdan.schultetable.grid.redesign

enum class CountOrder {
    START_TO_END,
    END_TO_START,
    DOUBLE_COUNTING
}
