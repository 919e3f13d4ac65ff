/*
 * Declares a class with no constructor parameters and no members.
 */
package com.zenrinex.domain.usecases

class SettingsUseCase {
}
