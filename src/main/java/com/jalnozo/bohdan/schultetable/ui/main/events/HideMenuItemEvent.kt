/*
 * Carries one immutable MenuItemsEnum naming the drawer item it concerns.
 */
package com.jalnozo.bohdan.schultetable.ui.main.events

import com.jalnozo.bohdan.schultetable.ui.main.nav_drawer.MenuItemsEnum

class HideMenuItemEvent(val itemType: MenuItemsEnum)
