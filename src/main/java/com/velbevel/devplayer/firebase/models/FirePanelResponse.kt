/*
 * The Gson shape of the panel document, which nests the DNS text two levels deep.
 */
package com.velbevel.devplayer.firebase.models

/** The panel document: {"dns":{"stringValue":{"value":...}}}. */
class FirePanelResponse(var dns: Field? = null) {
    class Field(var stringValue: Value? = null)
    class Value(var value: String? = null)
}
