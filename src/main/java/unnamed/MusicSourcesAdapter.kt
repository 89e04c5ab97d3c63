/*
 * Holds the onboarding rows of music sources, each a MusicSourceItem with a source id, a logo, a
 * label and a checked flag. setup fills the rows from AppSettings. Each check-box toggle replaces
 * its item with a copy that carries the new flag. selectedSourceIds is recomputed from the list on
 * every read. The listener gets the checked count plus the changed item, or null after setup and
 * on registration, so it can be registered before or after setup.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.elvavik.R
import com.elvavik.library.core.base.BaseActivity
import com.elvavik.model.MusicSourceItem

/**
 * The onboarding list of music sources, one check box a row. Every toggle reports the checked
 * count and the changed item.
 */
class MusicSourcesAdapter : RecyclerView.Adapter<MusicSourcesAdapter.SourceViewHolder>() {

    /**
     * Row positions index straight into this list.
     */
    private val items = ArrayList<MusicSourceItem>()
    private var listener: ((Int, MusicSourceItem?) -> Unit)? = null

    /**
     * Lists the sources that onboarding can connect; a source already set up in the settings
     * starts checked.
     */
    fun setup(activity: BaseActivity, settings: AppSettings) {
        // Clearing first makes a repeated setup rebuild the rows instead of appending duplicates.
        items.clear()
        // A row starts checked only when its setting reports both hasValue and isEnabled; a stored
        // value with the setting switched off gives an unchecked row.
        items.add(MusicSourceItem(28, R.drawable.sync_logo_local_storage, settings.localStorageSetting().let { it.hasValue() && it.isEnabled }, sourceText = activity.getString(R.string.local_storage)))
        items.add(MusicSourceItem(19, R.drawable.sync_logo_facebook, settings.facebookSetting().let { it.hasValue() && it.isEnabled }, sourceText = activity.getString(R.string.facebook)))
        items.add(MusicSourceItem(21, R.drawable.sync_logo_spotify, settings.spotifySetting().let { it.hasValue() && it.isEnabled }, sourceText = activity.getString(R.string.spotify)))
        items.add(MusicSourceItem(20, R.drawable.sync_logo_lastfm, settings.lastFmSetting().let { it.hasValue() && it.isEnabled }, sourceText = activity.getString(R.string.lastfm)))
        items.add(MusicSourceItem(26, R.drawable.sync_logo_youtube, settings.youtubeSetting().let { it.hasValue() && it.isEnabled }, sourceText = activity.getString(R.string.youtube_music)))
        items.add(MusicSourceItem(31, R.drawable.sync_logo_amazon_music, settings.amazonSetting().let { it.hasValue() && it.isEnabled }, sourceText = activity.getString(R.string.amazon)))
        notifyDataSetChanged()
        // Fires with a null item so the listener can refresh the count without any specific
        // change.
        listener?.invoke(selectedSourceIds.size, null)
    }

    fun setOnSourceToggledListener(listener: (Int, MusicSourceItem?) -> Unit) {
        this.listener = listener
        // Invoked at once, so a listener registered after setup still sees the current count.
        listener(selectedSourceIds.size, null)
    }

    /** Source ids of the checked rows, in list order. */
    val selectedSourceIds: List<Int>
        get() = items.filter { it.isChecked }.map { it.sourceId }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SourceViewHolder {
        return SourceViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.listitem_onboarding_music_source, parent, false))
    }

    override fun onBindViewHolder(holder: SourceViewHolder, position: Int) {
        val item = items[position]
        holder.logo.setImageResource(item.imageId)
        // Removing the old listener before setting isChecked stops the programmatic check from
        // firing the listener left over from this holder's previous row.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.text = item.sourceText
        holder.checkBox.isChecked = item.isChecked
        holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) {
                val old = items[index]
                // The item is replaced rather than mutated, and every field except the checked
                // flag is copied unchanged.
                val changed = MusicSourceItem(old.sourceId, old.imageId, isChecked, old.isEnabled, old.sourceText)
                items[index] = changed
                // The count is taken after the replacement: with two rows checked, turning on a
                // third reports 3.
                listener?.invoke(selectedSourceIds.size, changed)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    class SourceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! throws when the holder is created if the layout lacks either id.
         */
        val logo: ImageView = view.findViewById<ImageView>(R.id.lioms_logo)!!
        val checkBox: CheckBox = view.findViewById<CheckBox>(R.id.lioms_check)!!
    }
}
