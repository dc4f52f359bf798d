package unnamed

/** UserSettingActivity's name for the settings screens' shared state. */
typealias UserSettingViewModel = SettingViewModel
