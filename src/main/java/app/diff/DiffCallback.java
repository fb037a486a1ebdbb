/*
 * Compares an old and a new item both by identity and by contents.
 */
package app.diff;

public interface DiffCallback<T> {

    boolean areItemsTheSame(T oldItem, T newItem);

    boolean areContentsTheSame(T oldItem, T newItem);
}
