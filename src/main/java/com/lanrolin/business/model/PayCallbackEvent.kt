/*
 * Wraps a payment result string in a single mutable field.
 */
package com.lanrolin.business.model

class PayCallbackEvent(var result: String)
