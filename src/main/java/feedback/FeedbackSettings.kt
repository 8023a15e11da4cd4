/*
 * Carries the app link, the feedback address and the launch threshold between the dialogs by
 * writing them by hand into argument bundles.
 */
package feedback

import android.os.Parcel
import android.os.Parcelable

data class FeedbackSettings(val appUrl: String,
    val devEmail: String = "feedback@mail.example",
    val launchesCount: Int = 40) : Parcelable {
    override fun describeContents(): Int = 0
    /**
     * The field order here must match the reads in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.appUrl)
        dest.writeString(this.devEmail)
        dest.writeInt(this.launchesCount)
    }

    override fun toString(): String =
        "Settings(appUrl=$appUrl, devEmail=$devEmail, launchesCount=$launchesCount)"

    object SettingsCreator : Parcelable.Creator<FeedbackSettings> {
            /**
             * readString()!! throws if a null string was written, and writeToParcel never writes
             * one for these non-null fields.
             */
            override fun createFromParcel(source: Parcel): FeedbackSettings
                = FeedbackSettings(source.readString()!!, source.readString()!!, source.readInt())

            override fun newArray(size: Int): Array<out FeedbackSettings?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<FeedbackSettings> = SettingsCreator
    }

}
