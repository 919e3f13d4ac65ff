/*
 * Wraps one stored session result as an entry for the results list.
 */
package com.jalnozo.bohdan.schultetable.ui.main.session_results

import androidcomponents.jalnozo.com.androidcomponents.room.SessionResultEntity

class ResultItem(var sessionResultEntity: SessionResultEntity)
