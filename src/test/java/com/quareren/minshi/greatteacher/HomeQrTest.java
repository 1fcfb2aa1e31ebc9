/*
 * Checks that the "my QR code" screen writes a PNG that decodes back to the user id. After logging
 * in it goes from the main activity to the teacher centre and then to the QR screen, and waits for
 * the image view to receive a drawable. It then looks for the one "qr_" file in the external or
 * internal files directory and reads its pixels with ImageIO. ZXing decodes those pixels.
 */
package com.quareren.minshi.greatteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quareren.minshi.greatteacher.activity.A_Home_MyEWeiMa;
import com.quareren.minshi.greatteacher.activity.EcmobileMainActivity;
import com.quareren.minshi.greatteacher.fragment.child.TeacherInfoFragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Issue 10, my QR code (real pixels, so the image file can be decoded again). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeQrTest extends MineScreens {

	@Test
	public void myQrCodeShowsAnImageThatDecodesToTheUserId() throws Exception {
		int uid = loginAs("13800000001", "secret1");
		EcmobileMainActivity main = Robolectric.buildActivity(EcmobileMainActivity.class).setup().get();
		settle();
		TeacherInfoFragmentActivity centre = tap(main, R.id.a_home_userinfo_rl, TeacherInfoFragmentActivity.class);
		settle();
		A_Home_MyEWeiMa qr = tap(centre, R.id.fragment_home_mycode_rt, A_Home_MyEWeiMa.class);
		ImageView image = (ImageView) qr.findViewById(R.id.a_home_mineinfo_myewema_iv);
		assertTrue(idleUntil(() -> image.getDrawable() != null));
		File file = null;
		// The external directory may be null. A directory only counts when it holds exactly one
		// "qr_" file, and if both qualify the internal one, checked second, wins.
		for (File dir : new File[] { qr.getExternalFilesDir(null), qr.getFilesDir() }) {
			File[] found = dir == null ? null : dir.listFiles((d, name) -> name.startsWith("qr_"));
			if (found != null && found.length == 1) {
				file = found[0];
			}
		}
		assertNotNull(file);
		BufferedImage png = ImageIO.read(file);
		assertNotNull(png);
		// Packed ARGB ints, row by row with a scan width equal to the image width, which is the
		// layout RGBLuminanceSource takes.
		int[] pixels = png.getRGB(0, 0, png.getWidth(), png.getHeight(), null, 0, png.getWidth());
		RGBLuminanceSource source = new RGBLuminanceSource(png.getWidth(), png.getHeight(), pixels);
		assertEquals(uid + "", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
	}
}
