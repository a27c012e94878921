/*
 * Defines the app's text scale as eight TextStyle values exposed through a companion object. Every
 * style shares one FontFamily, built from two sets of bold, medium and regular font resources, and
 * a -0.02em letter spacing. The styles differ only in font size and line height. Public getters
 * return private vals, so each caller reads the same instance.
 */
package com.melletia.solvedex.design.foundation

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

import com.melletia.solvedex.design.R

class Typography {
	companion object {
		/**
		 * Bold, Medium and Normal each appear twice, once per typeface resource set, and the
		 * family matches a requested FontWeight against these entries.
		 */
		private val solvedexFontFamily: FontFamily = FontFamily(
			Font(R.font.pretendard_bold, weight = FontWeight.Bold),
			Font(R.font.pretendard_medium, weight = FontWeight.Medium),
			Font(R.font.pretendard_regular, weight = FontWeight.Normal),
			Font(R.font.notosans_bold, weight = FontWeight.Bold),
			Font(R.font.notosans_medium, weight = FontWeight.Medium),
			Font(R.font.notosans_regular, weight = FontWeight.Normal),
		)


		/**
		 * These getters forward to vals declared further down. That works because a getter runs
		 * only once companion initialisation has finished.
		 */
		val xxxLarge: TextStyle get() = xxxLargeStyle
		val xxLarge: TextStyle get() = xxLargeStyle
		val xLarge: TextStyle get() = xLargeStyle
		val large: TextStyle get() = largeStyle
		val medium: TextStyle get() = mediumStyle
		val small: TextStyle get() = smallStyle
		val xSmall: TextStyle get() = xSmallStyle
		val xxSmall: TextStyle get() = xxSmallStyle

		/**
		 * The styles read solvedexFontFamily during companion initialisation, so that value must
		 * stay declared above them. Line height here is about 1.6 × font size, and -0.02em at 32sp
		 * is -0.64sp.
		 */
		private val xxxLargeStyle = TextStyle(
			fontFamily = solvedexFontFamily,
			fontSize = 32.sp,
			lineHeight = 51.sp,
			letterSpacing = (-0.02).em,
		)

		private val xxLargeStyle = TextStyle(
			fontFamily = solvedexFontFamily,
			fontSize = 24.sp,
			lineHeight = 38.sp,
			letterSpacing = (-0.02).em,
		)

		private val xLargeStyle = TextStyle(
			fontFamily = solvedexFontFamily,
			fontSize = 20.sp,
			lineHeight = 32.sp,
			letterSpacing = (-0.02).em,
		)

		private val largeStyle = TextStyle(
			fontFamily = solvedexFontFamily,
			fontSize = 18.sp,
			lineHeight = 29.sp,
			letterSpacing = (-0.02).em,
		)

		private val mediumStyle = TextStyle(
			fontFamily = solvedexFontFamily,
			fontSize = 16.sp,
			lineHeight = 26.sp,
			letterSpacing = (-0.02).em,
		)

		private val smallStyle = TextStyle(
			fontFamily = solvedexFontFamily,
			fontSize = 14.sp,
			lineHeight = 22.sp,
			letterSpacing = (-0.02).em,
		)

		/**
		 * Unlike the larger sizes, xSmall and xxSmall set the line height equal to the font size
		 * (13sp to 13sp, 12sp to 12sp), so their lines get no extra leading.
		 */
		private val xSmallStyle = TextStyle(
			fontFamily = solvedexFontFamily,
			fontSize = 13.sp,
			lineHeight = 13.sp,
			letterSpacing = (-0.02).em,
		)

		private val xxSmallStyle = TextStyle(
			fontFamily = solvedexFontFamily,
			fontSize = 12.sp,
			lineHeight = 12.sp,
			letterSpacing = (-0.02).em,
		)
	}
}
