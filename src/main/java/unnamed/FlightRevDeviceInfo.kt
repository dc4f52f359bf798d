package unnamed

/** FlightDataHandler's name for the flight controller's all-parameters packet (FlightViewModel.deviceInfo). */
typealias FlightRevDeviceInfo = FlightRevAllParams
