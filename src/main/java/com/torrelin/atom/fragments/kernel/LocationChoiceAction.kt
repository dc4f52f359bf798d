/*
 * Builds the tap action for the location choice, sending a location under CommandCatalog.sub10 and
 * then closing the choice. Choice 0 sends the location held in the shared flight model's battery
 * state. Choice 1 sends the current position from FeatureFlags.
 */
package com.torrelin.atom.fragments.kernel

import androidx.lifecycle.ViewModelProvider
import unnamed.CommandCatalog
import unnamed.FeatureFlags
import unnamed.FlightViewModel
import unnamed.KeyCommandSender

/** The flight model the host activity shares with the flight screen. */
private val QuickMenuFragment.settingsViewModel: FlightViewModel
    get() = ViewModelProvider(requireActivity())[FlightViewModel::class.java]

private fun QuickMenuFragment.LocationChoiceAction(choice: Int): () -> Unit {
     return {
        // A null battery state or null location sends nothing, but the choice is still closed
        // below.
        if (choice == 0) {
            val batteryState = settingsViewModel.batteryState.value
            if (batteryState != null) {
                val location = batteryState.location
                if (location != null) {
                    KeyCommandSender.getInstance().sendValue(CommandCatalog.sub10, location)
                }
            }
        } else if (choice == 1) {
            KeyCommandSender.getInstance().sendValue(
                CommandCatalog.sub10,
                FeatureFlags.currentLatLng().toCommonLatLng()
            )
        }
        // Runs for every choice value, including ones other than 0 and 1, so any tap closes the
        // choice.
        settingsViewModel.showLocationChoice(false)
    }
}
