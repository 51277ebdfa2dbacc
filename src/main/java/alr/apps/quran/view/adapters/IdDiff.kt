package alr.apps.quran.view.adapters

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil

/** The same item: the same id. The same content: data-class equality. */
class IdDiff<T : Any>(private val id: (T) -> Int) : DiffUtil.ItemCallback<T>() {

    override fun areItemsTheSame(oldItem: T, newItem: T) = id(oldItem) == id(newItem)

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
}
