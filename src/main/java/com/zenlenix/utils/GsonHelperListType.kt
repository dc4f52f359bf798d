/*
 * Subclassing TypeToken keeps List<Any> available to Gson at runtime.
 */
package com.zenlenix.utils

import com.google.gson.reflect.TypeToken

class GsonHelperListType : TypeToken<List<Any>>()
