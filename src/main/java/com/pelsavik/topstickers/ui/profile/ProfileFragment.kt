/*
 * Shows the user's own sticker packs and author name, and lets the user edit that name. The
 * ProfileViewModel's LiveData of user packs feeds loadUserStickerPacks. That method switches
 * between the list and an empty-state message, then hands the list to ProfileStickerPacksAdapter.
 * Row taps come back through packDidTap and open the pack details screen. The author name is read
 * from the shared AppProperties when the view is created and written back there when the edit
 * dialog is saved.
 */
package com.pelsavik.topstickers.ui.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.pelsavik.topstickers.R
import com.pelsavik.topstickers.databinding.ProfileFragmentBinding
import com.pelsavik.topstickers.model.AppProperties
import com.pelsavik.topstickers.model.room.entities.UserStickerPackEntity
import com.pelsavik.topstickers.model.room.viewmodels.ProfileViewModel
import com.pelsavik.topstickers.ui.stickerpack.StickerPackDetailsActivity

class ProfileFragment : Fragment() {

    private lateinit var binding: ProfileFragmentBinding
    private lateinit var viewModel: ProfileViewModel
    private lateinit var profileAdapter: ProfileStickerPacksAdapter

    /**
     * Local copy of the displayed name, used to prefill the edit dialog. setAuthorName keeps it in
     * step with the text view.
     */
    private var authorName: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        viewModel = ViewModelProvider(this).get(ProfileViewModel::class.java)
        // LiveData delivers only while the view lifecycle is at least started. That happens after
        // binding and profileAdapter are assigned further down, so the callback can use both.
        viewModel.allUserStickerPacks.observe(viewLifecycleOwner) {
            loadUserStickerPacks(it)
        }

        binding = ProfileFragmentBinding.inflate(inflater, container, false)
        profileAdapter = ProfileStickerPacksAdapter()
        profileAdapter.packDidTap = ::packDidTap
        binding.profileStickerPackList.adapter = profileAdapter

        val properties: AppProperties = AppProperties.shared()
        setAuthorName(properties.authorName)
        binding.editAuthorNameButton.setOnClickListener(::editAuthorButtonDidTap)

        return binding.root
    }

    private fun loadUserStickerPacks(stickerPacks: List<UserStickerPackEntity>) {
        // The adapter gets the list in both cases, so an empty list also clears rows shown
        // earlier.
        if (stickerPacks.isEmpty()) {
            binding.profileStickerPackList.visibility = View.GONE
            binding.noPacksMessageTextView.visibility = View.VISIBLE
        } else {
            binding.profileStickerPackList.visibility = View.VISIBLE
            binding.noPacksMessageTextView.visibility = View.GONE
        }
        profileAdapter.setData(stickerPacks)
    }

    /**
     * The pack goes under the key user_sticker_pack as a Parcelable extra, so
     * UserStickerPackEntity must be Parcelable for the cast to succeed.
     */
    fun packDidTap(pack: UserStickerPackEntity) {
        val intent = Intent(context, StickerPackDetailsActivity::class.java)
        intent.putExtra("user_sticker_pack", pack as Parcelable)
        startActivity(intent)
    }

    private fun editAuthorButtonDidTap(editButton: View) {
        showEditAuthorAlert()
    }

    private fun setAuthorName(authorName: String) {
        this.authorName = authorName
        binding.authorNameTextView.text = authorName
    }

    private fun showEditAuthorAlert() {
        val context: Context = requireContext()

        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        builder.setTitle(getString(R.string.authors_name))
        builder.setMessage(getString(R.string.authors_name_message))

        // Prefilled with the current name and fully selected, so typing replaces it. The keyboard
        // is requested 500 ms after any focus change, which gives the dialog time to appear first.
        val input = EditText(context).apply { setText(authorName) }
        input.onFocusChangeListener = View.OnFocusChangeListener { _, _ ->
            input.postDelayed({
                (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .showSoftInput(input, InputMethodManager.SHOW_IMPLICIT)
            }, 500)
        }
        input.selectAll()
        input.requestFocus()

        builder.setView(input)
        // Updates the field and label first, then stores the same value in AppProperties. An empty
        // entry is saved as an empty name.
        builder.setPositiveButton(R.string.save) { dialog, _ ->
            setAuthorName(input.text.toString())
            val properties: AppProperties = AppProperties.shared()
            properties.authorName = authorName
            dialog.cancel()
        }
        builder.setNegativeButton(R.string.cancel) { dialog, _ ->
            dialog.cancel()
        }
        builder.show()
    }

}
