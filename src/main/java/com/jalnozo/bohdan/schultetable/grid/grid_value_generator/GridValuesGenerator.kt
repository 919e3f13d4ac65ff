package com.jalnozo.bohdan.schultetable.grid.grid_value_generator

/**
 * Values of the literal table: A..Z, then AA, AB, ... in that order, enough for the largest grid.
 */
object GridValuesGenerator {

    private const val LARGEST_GRID_SIZE = 10
    private const val LETTERS_COUNT = 26

    private val literalValues: List<String> by lazy {
        (1..LARGEST_GRID_SIZE * LARGEST_GRID_SIZE).map { toLetters(it) }
    }

    fun getValuesForLiteralTable(): List<String> = literalValues

    /**
     * Spreadsheet-style numbering: 1 -> A, 26 -> Z, 27 -> AA, 28 -> AB.
     */
    private fun toLetters(number: Int): String {
        val letters = StringBuilder()
        var rest = number
        while (rest > 0) {
            rest--
            letters.insert(0, 'A' + rest % LETTERS_COUNT)
            rest /= LETTERS_COUNT
        }
        return letters.toString()
    }
}
