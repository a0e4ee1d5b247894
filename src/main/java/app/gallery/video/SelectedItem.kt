/*
 * Pairs an adapter position with a Boolean flag, with equality and hashing over both, so lists can
 * find entries by value through contains.
 */
package app.gallery.video

import java.util.Objects

class SelectedItem(val position: Int, val selected: Boolean)
{
    override fun equals(other: Any?): Boolean
    {
        if (this === other) return true
        if (other == null || SelectedItem::class.java != other.javaClass) return false
        other as SelectedItem
        return position == other.position && selected == other.selected
    }

    override fun hashCode() = Objects.hash(position, selected)
}
