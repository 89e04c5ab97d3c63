package unnamed

import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.elvavik.R
import com.elvavik.library.core.screen.search.model.SearchSection

/**
 * Draws the sponsor's rows in a sponsor section's list (SectionItem.Sponsor, code 800): the
 * sponsor's title over a TextureView that the section's promo player plays the sponsor's video
 * into. The video starts when the row is bound if the sponsor asks for autoplay and the screen is
 * in front, else on a tap on the row; a tap while it plays pauses it. A sponsor with no video shows
 * its title alone.
 */
class SponsorMediaBinder(private val lifecycle: Lifecycle, private val player: TextureVideoPlayer) : SearchSectionRenderer() {

    override fun createHolder(parent: ViewGroup, displayType: SearchSection.Display?, itemClickListener: Function1<*, *>?): RecyclerView.ViewHolder =
        MediaHolder(LayoutInflater.from(parent.context).inflate(R.layout.search_sponsor_media, parent, false))

    override fun bindHolder(holder: RecyclerView.ViewHolder, sectionItem: SectionItem, display: SearchSection.Display?, payloads: List<Any>?) {
        val sponsor = (sectionItem as SectionItem.Sponsor).sponsorData
        val row = holder as MediaHolder
        ViewUtils.setTextOrHide(row.title, sponsor.getFormattedTitle(row.itemView.context))
        val videoUrl = sponsor.videoUrl
        ViewUtils.setViewGone(row.texture, videoUrl.isNullOrEmpty())
        if (videoUrl.isNullOrEmpty()) {
            row.itemView.setOnClickListener(null)
            return
        }
        row.itemView.setOnClickListener {
            if (player.isPlaying) player.pause() else play(row, videoUrl)
        }
        if (sponsor.isVideoAutoPlay && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            play(row, videoUrl)
        }
    }

    private fun play(row: MediaHolder, videoUrl: String) {
        player.setTextureView(row.texture, true)
        player.playFromSearchWithSource(videoUrl, PlaybackOwner.ofMedia(row.bindingAdapterPosition), null)
    }

    class MediaHolder(view: View) : RecyclerView.ViewHolder(view) {
        val texture: TextureView = view.requireViewById<TextureView>(R.id.sponsorMediaTexture)
        val title: TextView = view.requireViewById<TextView>(R.id.sponsorMediaTitle)
    }

    companion object {
        /** The renderer of a sponsor section's rows; the section's display view doesn't change how a row draws. */
        @JvmStatic
        fun create(displayView: String?, lifecycle: Lifecycle, player: TextureVideoPlayer): SponsorMediaBinder = SponsorMediaBinder(lifecycle, player)
    }
}
