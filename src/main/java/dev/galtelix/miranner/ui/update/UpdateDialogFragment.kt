/*
 * Shows an update prompt built from an AppVersionDto. newInstance copies the version, download
 * link, release notes and force flag into the fragment's arguments, and onCreateDialog reads them
 * back to build the alert. Because the values live in the arguments Bundle, the framework can
 * rebuild the same dialog after the fragment is recreated. The download button passes the link to
 * another app through a view intent.
 */
package dev.galtelix.miranner.ui.update

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import dev.galtelix.miranner.R
import dev.galtelix.miranner.data.model.AppVersionDto

class UpdateDialogFragment : DialogFragment() {

    companion object {
        private const val ARG_VERSION = "version"
        private const val ARG_APK_URL = "apkUrl"
        private const val ARG_NOTES   = "notes"
        private const val ARG_FORCE   = "force"

        /**
         * Should a dto string field be null, the getString defaults in onCreateDialog turn it into
         * an empty string.
         */
        fun newInstance(dto: AppVersionDto) = UpdateDialogFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_VERSION, dto.version)
                putString(ARG_APK_URL, dto.apkUrl)
                putString(ARG_NOTES,   dto.releaseNotes)
                putBoolean(ARG_FORCE,  dto.forceUpdate)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val version = requireArguments().getString(ARG_VERSION, "")
        val apkUrl  = requireArguments().getString(ARG_APK_URL, "")
        val notes   = requireArguments().getString(ARG_NOTES, "")
        val force   = requireArguments().getBoolean(ARG_FORCE, false)

        val message = buildString {
            append("Sürüm $version mevcut.\n\n")
            // Blank notes are skipped, so version "1.2" with no notes gives "Sürüm 1.2
            // mevcut.\n\nİndirmek ister misin?".
            if (notes.isNotBlank()) append("$notes\n\n")
            append("İndirmek ister misin?")
        }

        // A forced update cannot be cancelled and has no "later" button, so the only way out is
        // the download button. The fragment applies its own cancelable flag to the dialog, so
        // that flag is the one set.
        isCancelable = !force
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.update_title))
            .setMessage(message)
            .setPositiveButton(R.string.update_download) { _, _ ->
                openUrl(apkUrl)
            }
            .setCancelable(!force)
        if (!force) {
            builder.setNegativeButton(R.string.update_later) { d, _ -> d.dismiss() }
        }
        return builder.create()
    }

    private fun openUrl(url: String) {
        // A blank link, including the empty default, does nothing, and a failure to start an
        // activity for the link is swallowed.
        if (url.isBlank()) return
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
        }
    }
}
