package app.diff;

public interface DiffCallback<T> {

    /**
     * Both methods take the old item first and the new item second.
     */
    boolean areItemsTheSame2(T oldItem, T newItem);

    boolean areContentsTheSame2(T oldItem, T newItem);
}
