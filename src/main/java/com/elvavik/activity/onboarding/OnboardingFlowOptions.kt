/*
 * Parcelable bundle of onboarding settings: a first-time flag plus a ScreenRequirement for each
 * onboarding screen, with presets for first-time and returning users. writeToParcel writes the
 * flag as an int and then each requirement in declaration order. FlowOptionsCreator reads them
 * back in exactly that order, so adding or reordering a field needs the same change in both
 * places.
 */
package com.elvavik.activity.onboarding

import android.os.Parcel
import android.os.Parcelable

data class OnboardingFlowOptions(
    val firstTime: Boolean,
    val welcomeScreen: ScreenRequirement,
    val promptLoginEarly: ScreenRequirement,
    val trackSourcesIntroScreen: ScreenRequirement,
    val trackSourcesScreen: ScreenRequirement,
    val trackMoreScreen: ScreenRequirement,
    val locationScreen: ScreenRequirement,
    val profileScreen: ScreenRequirement,
    val saveProfileScreen: ScreenRequirement,
    val completeProfileIntroScreen: ScreenRequirement = ScreenRequirement.NEVER,
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The flag travels as an int, 1 or 0; reading treats any non-zero value as true.
        dest.writeInt(if (firstTime) 1 else 0)
        welcomeScreen.writeToParcel(dest, flags)
        promptLoginEarly.writeToParcel(dest, flags)
        trackSourcesIntroScreen.writeToParcel(dest, flags)
        trackSourcesScreen.writeToParcel(dest, flags)
        trackMoreScreen.writeToParcel(dest, flags)
        locationScreen.writeToParcel(dest, flags)
        profileScreen.writeToParcel(dest, flags)
        saveProfileScreen.writeToParcel(dest, flags)
        completeProfileIntroScreen.writeToParcel(dest, flags)
    }
    
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OnboardingFlowOptions> = FlowOptionsCreator
        
        /**
         * The nine arguments fill the fields in declaration order, so completeProfileIntroScreen
         * keeps its NEVER default; promptLoginEarly, trackMoreScreen and saveProfileScreen are
         * IF_NECESSARY.
         */
        fun createFirstTime() = OnboardingFlowOptions(
            true,
            ScreenRequirement.ALWAYS,
            ScreenRequirement.IF_NECESSARY,
            ScreenRequirement.ALWAYS,
            ScreenRequirement.ALWAYS,
            ScreenRequirement.IF_NECESSARY,
            ScreenRequirement.ALWAYS,
            ScreenRequirement.ALWAYS,
            ScreenRequirement.IF_NECESSARY,
        )
        
        /**
         * Returning users never see welcome, early login or the track-sources intro. addMusicSync
         * true, the default, makes the complete-profile intro ALWAYS, and false makes it NEVER.
         */
        fun createReturningUser(addMusicSync: Boolean = true): OnboardingFlowOptions {
            return OnboardingFlowOptions(
                false,
                ScreenRequirement.NEVER,
                ScreenRequirement.NEVER,
                ScreenRequirement.NEVER,
                ScreenRequirement.ALWAYS,
                ScreenRequirement.IF_NECESSARY,
                ScreenRequirement.IF_NECESSARY,
                ScreenRequirement.IF_NECESSARY,
                ScreenRequirement.IF_NECESSARY,
                if (addMusicSync) ScreenRequirement.ALWAYS else ScreenRequirement.NEVER,
            )
        }
    }
    
    private object FlowOptionsCreator : Parcelable.Creator<OnboardingFlowOptions> {
        /**
         * Each CREATOR call consumes one requirement from the parcel, so these nine reads must
         * line up with the nine requirement writes after the int flag.
         */
        override fun createFromParcel(parcel: Parcel) = OnboardingFlowOptions(
            parcel.readInt() != 0,
            ScreenRequirement.CREATOR.createFromParcel(parcel),
            ScreenRequirement.CREATOR.createFromParcel(parcel),
            ScreenRequirement.CREATOR.createFromParcel(parcel),
            ScreenRequirement.CREATOR.createFromParcel(parcel),
            ScreenRequirement.CREATOR.createFromParcel(parcel),
            ScreenRequirement.CREATOR.createFromParcel(parcel),
            ScreenRequirement.CREATOR.createFromParcel(parcel),
            ScreenRequirement.CREATOR.createFromParcel(parcel),
            ScreenRequirement.CREATOR.createFromParcel(parcel),
        )
        
        override fun newArray(size: Int) = arrayOfNulls<OnboardingFlowOptions>(size)
    }
}
