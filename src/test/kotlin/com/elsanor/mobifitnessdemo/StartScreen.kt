package com.elsanor.mobifitnessdemo

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elsanor.mobifitnessdemo.stubserver.StubServer
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start command of the README, not a test: runs the app from the splash to the start screen against the
 * stub server (port from -Dstub.port, else a free one) and prints what the start screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartScreen {

    @Test
    fun run() {
        // Port 0 takes any free port.
        val server = StubServer().start(Integer.getInteger("stub.port", 0))
        println("stub server at ${server.url}")
        AppLaunch.pointAt(server)
        val splash = AppLaunch.splash()
        val start = AppLaunch.start(splash)
        // Prints the splash error before the assert fails, so the cause shows in the output.
        if (start == null) {
            println("splash: " + splash.findViewById<TextView>(R.id.splashErrorView)?.text)
        }
        assertNotNull(start)
        val toolbar = start!!.toolbar!!
        println("title: ${toolbar.title}")
        println("subtitle: ${toolbar.subtitle}")
        val menu = toolbar.menu
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            // Hidden items are skipped, and so are hidden sub-items.
            if (!item.isVisible) continue
            val subItems = item.subMenu?.let { sub -> (0 until sub.size()).map { sub.getItem(it) }.filter { it.isVisible } }
            println("menu: ${item.title}" + (subItems?.joinToString(", ", " (", ")") { "${it.title}" } ?: ""))
        }
        listOf(R.id.designTopComponents, R.id.designComponents, R.id.designBottomComponents)
            .forEach { printTexts(start.findViewById<View>(it)!!) }
        // Not reached when an assert above fails.
        server.stop()
    }

    private fun printTexts(view: View) {
        // isShown is true only where the view and all its parents are visible; the whole tree is
        // walked.
        if (view is TextView && view.isShown && view.text.isNotBlank()) println("component text: ${view.text}")
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
