/*
 * Empty Gson TypeToken subclass whose captured type argument is Any?.
 */
package com.lorrovia.common.extensions

import com.google.gson.reflect.TypeToken

class ToBeanTypeToken1 : TypeToken<Any?>()
