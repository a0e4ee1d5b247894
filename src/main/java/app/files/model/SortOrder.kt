/*
 * Sort keys; each _DESC value reverses its base key's order.
 */
package app.files.model

enum class SortOrder {
    NAME,
    DATE,
    SIZE,
    NAME_DESC,
    DATE_DESC,
    SIZE_DESC
}
