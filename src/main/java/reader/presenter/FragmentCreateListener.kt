package reader.presenter

/**
 * Callback run after the fragment is created; CompositeBookPresenter passes it to its
 * recommendation and ad presenters.
 */
interface FragmentCreateListener {
    fun afterFragmentCreate()
}
