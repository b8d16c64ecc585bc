/*
 * Shows a full-screen, four-page setup tutorial in a ViewPager with a dot indicator, then sends
 * the user on to either verification or association. getData builds the page models once in
 * onCreate and stores them in mydata, and the page listener uses its size to find the last page.
 * The Next button's own text acts as state: onPageSelected switches it between the Next and Finish
 * strings, and the click handler compares against the Finish string to decide between paging
 * forward and calling gotoHome. Skip also calls gotoHome, which forwards the launching intent's
 * extras.
 */
package com.melreTia.reassociation.resdk

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.ViewPager
import com.melreTia.base.BaseActivity
import com.melreTia.common.CommonUtils
import com.melreTia.main.R
import com.melreTia.main.databinding.ActivityRetutorialBinding
import com.melreTia.reassociation.REAssociationViewPager
import com.melreTia.reassociation.adapter.DotIndicatorPagerAdapter
import com.melreTia.reassociation.model.RETutorial

class RETutorialActivity : BaseActivity() {

    /**
     * Read from the launching intent only inside gotoHome, so its false default stands until then.
     */
    var isFromVerification: Boolean = false
    lateinit var binding: ActivityRetutorialBinding
    /**
     * Set in onCreate before the adapter is built; onPageSelected reads its size, so it must be
     * initialised before any page change.
     */
    lateinit var mydata: ArrayList<RETutorial>

    // region Get tutorial Data
    fun getData(): ArrayList<RETutorial> {

        // Pages appear in insertion order: device setup, activation, left handle, right handle.
        // The first two use the violet background ellipse and the last two the grey one.
        val temp: ArrayList<RETutorial> = ArrayList()

        val device = RETutorial()
        device.setTutorialImageBG(R.drawable.ic_ellipse_violet)
        device.setTutorialImage(R.drawable.ic_cooler_close)
        // Each title and description comes from language.get with a key and a default text, and
        // the keys are numbered by page position.
        device.setTitle(
            language.get(
                "RETutorial1Title", "Set Up The Smart Vision Device"
            )
        )
        device.setDescription(
            language.get(
                "RETutorial1Description",
                "Measure and clean the area on the cooler door.\n\nPosition, adhere, and align the camera.\n\nMaintain the gap, apply pressure, and remove the protective film."
            )
        )
        temp.add(device)


        val operateDevice = RETutorial()
        operateDevice.setTutorialImageBG(R.drawable.ic_ellipse_violet)
        operateDevice.setTutorialImage(R.drawable.ic_cooler_open)
        operateDevice.setTitle(
            language.get(
                "RETutorial2Title", "Device Activation Procedure"
            )
        )
        operateDevice.setDescription(
            language.get(
                "RETutorial2Description",
                "Perform two door openings of the cooler at an angle less than 40 degrees\n\nPerform one door opening at an angle greater than 40 degrees. This is for the purpose of activating the device and capturing and uploading an image.\n\nComplete the task within a 5-second timeframe. Look for the LED light to flash, which indicates successful activation."
            )
        )
        temp.add(operateDevice)

        val smartVisionLeft = RETutorial()
        smartVisionLeft.setTutorialImageBG(R.drawable.ic_ellipse_grey)
        smartVisionLeft.setTutorialImage(R.drawable.ic_re_left)
        smartVisionLeft.setTitle(
            language.get(
                "RETutorial3Title", "For User's Left Side Handle Cooler Type"
            )
        )
        smartVisionLeft.setDescription(
            language.get(
                "RETutorial3Description",
                "For User's Right-hinge/Left Handle cooler type - Set camera angle on “L” mark"
            )
        )
        temp.add(smartVisionLeft)

        val smartVisionRight = RETutorial()
        smartVisionRight.setTutorialImageBG(R.drawable.ic_ellipse_grey)
        smartVisionRight.setTutorialImage(R.drawable.ic_re_right)
        smartVisionRight.setTitle(
            language.get(
                "RETutorial4Title", "For User's Right Side Handle Cooler Type"
            )
        )
        smartVisionRight.setDescription(
            language.get(
                "RETutorial4Description",
                "For User's Left-hinge/Right Handle cooler type - Set camera angle on “R” mark"
            )
        )
        temp.add(smartVisionRight)

        return temp
    }
    // endregion

    // region onCreate
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestFeature must run before setContentView below, because the framework throws once
        // content has been added.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_retutorial) as ActivityRetutorialBinding
        CommonUtils.setOnApplyWindowInsetsListener(binding.root)
        mydata = getData()

        // The adapter gets the same list that mydata refers to, so the page count and the
        // last-page index in onPageSelected agree.
        val adapter = DotIndicatorPagerAdapter(mydata, supportFragmentManager)
        binding.viewPager.adapter = adapter
        binding.dotsIndicator.attachTo(binding.viewPager)

        binding.txtTitle.text = language.get("Tutorial", "TUTORIAL")
        // This sets the button state for page 0. The page listener is registered only further
        // down, so it does not set up the first page.
        binding.txtSkip.visibility = View.VISIBLE
        binding.txtNext.visibility = View.VISIBLE
        binding.txtPrevious.visibility = View.INVISIBLE

        binding.txtNext.text = language.get("Next", "NEXT")
        binding.txtNext.setOnClickListener(View.OnClickListener {

            // This compares the displayed text, so it holds only on the last page, where
            // onPageSelected has put the Finish string. On any other page the pager moves forward
            // by one.
            if (binding.txtNext.text == language.get("Finish", "FINISH")) {
                gotoHome()

            } else {
                binding.viewPager.currentItem = binding.viewPager.currentItem + 1

            }
        })

        binding.txtPrevious.text = language.get("Previous", "PREVIOUS")
        binding.txtPrevious.setOnClickListener(View.OnClickListener {
            // On page 0 there is nothing to go back to, so the button hides itself instead of
            // moving the pager.
            if (binding.viewPager.currentItem == 0) {
                binding.txtPrevious.visibility = View.INVISIBLE
                return@OnClickListener
            }
            binding.viewPager.currentItem = binding.viewPager.currentItem - 1
        })

        binding.txtSkip.text = language.get("Skip", "SKIP")
        binding.txtSkip.setOnClickListener(View.OnClickListener {
            gotoHome()
        })

        // The back icon only closes the tutorial. It launches no next screen and forwards no
        // extras.
        binding.imgBack.setOnClickListener(View.OnClickListener { finish() })

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Position 0 is checked first, so with a single page the button would read Next
                // rather than Finish. With the four pages from getData, position 3 gets Finish,
                // and positions 1 and 2 get Next with Previous shown.
                if (position == 0) {
                    binding.txtPrevious.visibility = View.INVISIBLE
                    binding.txtNext.setTextColor(getColor(R.color.white))
                    binding.txtNext.text = language.get("Next", "NEXT")
                } else if (position == (mydata.size - 1)) {
                    binding.txtPrevious.visibility = View.VISIBLE
                    binding.txtNext.setTextColor(getColor(R.color.white))
                    binding.txtNext.text = language.get("Finish", "FINISH")

                } else {
                    binding.txtPrevious.visibility = View.VISIBLE
                    binding.txtNext.setTextColor(getColor(R.color.white))
                    binding.txtNext.text = language.get("Next", "NEXT")
                }
            }
        })
    }
    // endregion

    // region Call Home
    private fun gotoHome() {
        // The flag is re-read from the launching intent on each call. A missing extra leaves it
        // false and leads to REAssociationViewPager.
        if (intent != null) {
            isFromVerification = intent.getBooleanExtra("key_from_verification", false)
        }
        // This local intent shadows the activity's intent property, which is why the copy below
        // goes through getIntent().
        val intent = if (isFromVerification) {
            Intent(this, com.melreTia.reassociation.verification.RESDKVerificationActivity::class.java)
        } else {
            Intent(this, REAssociationViewPager::class.java)
        }

        // Every extra of the launching intent is copied to the next screen, and the !! throws if
        // the tutorial was started with no extras at all.
        intent.putExtras(getIntent().extras!!)
        startActivity(intent)
        // Finishing removes the tutorial from the back stack, so pressing back on the next screen
        // does not return here.
        finish()
    }
    // endregion
}
