/*
 * Declares an empty class with no fields, so only its type matters.
 */
package com.lanrolin.business.model

class WebCloseEvent
