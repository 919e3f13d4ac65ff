/*
 * Declares no members; settings are read and changed through the implementing class directly.
 */
package com.zenrinex.domain.repository_contract

interface SettingsRepositoryContract
