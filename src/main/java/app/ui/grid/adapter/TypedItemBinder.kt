/*
 * Ties a typed item binder to its RecyclerView holder. Creating a ViewBindingDelegate inflates the
 * layout and sets holder, so a subclass must create one during construction. If it does not,
 * reading holder in the registry throws. Binding casts the item to V and calls bind.
 */
package app.ui.grid.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

abstract class TypedItemBinder<V : Any>(val parent: ViewGroup) {

    var onItemClick: ((V, Bundle) -> Unit)? = null
    lateinit var holder: BoundViewHolder

    abstract fun bind(item: V)

    abstract class BoundViewHolder(viewBinding: ViewBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {
        abstract fun bindItem(item: Any)
        abstract fun unbindItem()
    }

    /**
     * Inflation uses parent and does not attach the view, because RecyclerView attaches the
     * holder's view itself.
     */
    inner class ViewBindingDelegate<T : ViewBinding>(inflate: (LayoutInflater, ViewGroup, Boolean) -> T) : ReadOnlyProperty<TypedItemBinder<*>, T> {
        private lateinit var binding: T

        init {
            val viewBinding = inflate(LayoutInflater.from(parent.context), parent, false)
            holder = object : BoundViewHolder(viewBinding) {

                override fun unbindItem() {

                }

                @Suppress("UNCHECKED_CAST")
                override fun bindItem(item: Any) {
                    // Because of erasure, an item of the wrong type fails only where a V member is
                    // used.
                    bind(item as V)
                }
            }
            @Suppress("UNCHECKED_CAST")
            binding = viewBinding as T
        }

        /**
         * This returns the same inflated binding that backs holder.
         */
        override fun getValue(thisRef: TypedItemBinder<*>, property: KProperty<*>): T = binding
    }

}
