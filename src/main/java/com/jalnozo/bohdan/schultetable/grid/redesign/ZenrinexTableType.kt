package com.jalnozo.bohdan.schultetable.grid.redesign

/**
 * Enumeration for all available Zenrinex table modes
 */
enum class ZenrinexTableType {
    /**
     * One constant per table mode; getZenrinexTableType reports the active one.
     */
    CLASSICAL,
    LITERAL,
    BLACK_WITH_RED
}
