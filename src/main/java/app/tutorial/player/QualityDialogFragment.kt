/*
 * Shows a bottom-sheet dialog with high, low and audio quality choices and a download button,
 * acting as the Moxy view of a QualityPresenter that Koin builds from the fragment's arguments.
 * The layout is inflated in onCreateView and bound afterwards, so binding-based calls need a live
 * view. Clicks on the three radio buttons and the download button go to listener objects that each
 * get this fragment. The presenter sets the checked state through clearSelection, selectQuality
 * and showAudioOnly, and ends the dialog through close.
 */
package app.tutorial.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.ui.binding.QualityBinding
import app.util.getFragmentArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.R
import com.example.savefromNew.browser.quality.QualityPresenter
import moxy.MvpBottomSheetDialogFragment
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.get

class QualityDialogFragment : MvpBottomSheetDialogFragment(), QualityView {

    /**
     * Binds from requireView(), so reading it before onCreateView has returned a view throws.
     */
    val binding: QualityBinding
            by viewBinding { fragment: Fragment -> QualityBinding.bind(fragment.requireView()) }

    val presenter: QualityPresenter by moxyPresenter {
        get<QualityPresenter> { getFragmentArgs() }
    }

    override fun close() {
        dismiss()
    }

    override fun showAudioOnly() {
        binding.llVideo.isVisible = false
        // INVISIBLE rather than GONE keeps the label's space in the layout.
        binding.tvQualityChose.visibility = View.INVISIBLE
        binding.rbAudio.isChecked = true
        binding.rbAudio.isClickable = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.AppBottomSheetTransparentDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_quality, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {

            rbQualityHigh.setOnClickListener(HighQualityClickListener(this@QualityDialogFragment))
            rbQualityLow.setOnClickListener(LowQualityClickListener(this@QualityDialogFragment))
            rbAudio.setOnClickListener(AudioQualityClickListener(this@QualityDialogFragment))

            btnDownload.setOnClickListener(QualityDownloadClickListener(this@QualityDialogFragment))
        }
    }

    override fun clearSelection() {
        binding.rbQualityHigh.isChecked = false
        binding.rbQualityLow.isChecked = false
        binding.rbAudio.isChecked = false
    }

    override fun selectQuality(id: Int) {
        // Only the three radio-button ids are accepted; any other id throws
        // IllegalArgumentException.
        when (id) {
            R.id.rb_audio -> binding.rbAudio
            R.id.rb_quality_high -> binding.rbQualityHigh
            R.id.rb_quality_low -> binding.rbQualityLow
            else -> throw IllegalArgumentException()
        }.isChecked = true
    }
}
