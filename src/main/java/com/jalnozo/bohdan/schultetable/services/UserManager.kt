/*
 * Stores a premium-mode flag in Hawk. isPremiumActive reports three states, so callers can tell a
 * flag that was never written (null) from one set explicitly by activatePremiumMode or
 * deactivatePremiumMode.
 */
package com.jalnozo.bohdan.schultetable.services

import com.orhanobut.hawk.Hawk
import com.jalnozo.bohdan.schultetable.Consts

object UserManager {
    
    fun isPremiumActive(): Boolean ?{
        if(!Hawk.contains(Consts.UserManager.IS_PREMIUM_MODE_ACTIVE))
            return null

        return Hawk.get(Consts.UserManager.IS_PREMIUM_MODE_ACTIVE , false)
    }

    fun activatePremiumMode(){
        Hawk.put(Consts.UserManager.IS_PREMIUM_MODE_ACTIVE , true)
    }

    fun deactivatePremiumMode(){
        Hawk.put(Consts.UserManager.IS_PREMIUM_MODE_ACTIVE , false)
    }
    
    
}
