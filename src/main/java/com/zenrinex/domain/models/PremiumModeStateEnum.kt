/*
 * Premium mode state: active, not active, or a third UNKNOWN value.
 */
package com.zenrinex.domain.models

enum class PremiumModeStateEnum {

    ACTIVE, NOT_ACTIVE, UNKNOWN

}
