/*
 * Request body that carries a single string payload in its data field.
 */
package com.torrelin.network.model

class CommonRequestData(val data:String)
