/*
 * An empty class whose instances carry nothing beyond their type.
 */
package com.jalnozo.bohdan.schultetable.ui.main.zenrinex_table_fragment;

public class OnSessionFinishedEvent {
}
