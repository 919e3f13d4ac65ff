/*
 * Holds an injected tips repository contract and defines no operations on it.
 */
package com.zenrinex.domain.usecases

import com.zenrinex.domain.repository_contract.TipsRepositoryContract

import javax.inject.Inject

class TipsUseCase @Inject constructor(val tipsRepo: TipsRepositoryContract) {

}
