/*
 * Empty marker class with no fields or behaviour; only its type carries meaning.
 */
package com.jalnozo.bohdan.schultetable.ui.main.events

class OnButtonNextClickEvent
