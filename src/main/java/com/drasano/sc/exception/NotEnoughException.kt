package com.drasano.sc.exception

/** The target storage has too little free space for the files to migrate. */
class NotEnoughException(message: String) : Exception(message)
