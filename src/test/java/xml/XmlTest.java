/*
 * Feeds inline XML strings through the JDK SAX parser to Sax_Effect and Sax_Lz and checks the
 * effect, effect-array and particle-system data they build. Some tests then run the result briefly
 * through Effect and PS. The handlers are given sprite arrays whose entries are all null.
 */
package xml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.angle.AngleAbstractSprite;
import com.prilaro.qiu_en2.Bullet;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.helpers.DefaultHandler;

/** Sax_Effect and Sax_Lz: integer arrays, effect trees, effect arrays and particle systems. */
public class XmlTest {
	/**
	 * The generic return keeps the handler's own type, so the getters can be chained onto it.
	 */
	static <H extends DefaultHandler> H parse(H handler, String xml) throws Exception {
		SAXParserFactory.newInstance().newSAXParser()
				.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), handler);
		return handler;
	}

	@Test
	public void effectWithItsTreeTriggersAndArrays() throws Exception {
		// The i-arrays follow Sax_Array. styleD, with item children, becomes int[][] with each
		// number trimmed, so " 1, 3 " gives {1, 3}. edge, with bare numbers, becomes int[].
		Sax_Effect sax = parse(new Sax_Effect(new AngleAbstractSprite[2]),
				"<Effect startTime='0,500' hdID='3' hdCount='2'>"
				+ "<i-array name='styleD'><item>0,2</item><item> 1, 3 </item></i-array>"
				+ "<i-array name='edge'>-20,820,-260,260</i-array>"
				+ "<SG offsetX='5' offsetY='6'><Sprite id='1'>"
				+ "<Anim type='move' tID='1' sY='12' eY='0' duration='150'/></Sprite></SG></Effect>");
		EffectXml x = (EffectXml) sax.getEffect(null);
		assertArrayEquals(new int[] { 0, 500 }, x.time);
		assertEquals(EffectXml.T_NORMAL, x.Tag);
		assertEquals(3, sax.getHDID());
		assertEquals(2, sax.getHDCount());
		// styleD ends up in the effect's styleData, while edge stays in arrayHM.
		assertArrayEquals(new int[][] { { 0, 2 }, { 1, 3 } }, x.styleData);
		assertArrayEquals(new int[] { -20, 820, -260, 260 }, (int[]) sax.arrayHM.get("edge"));
		Sprite sprite = (Sprite) x.mSG.matterL.get(0);
		assertEquals(1, sprite.spriteID);
		assertEquals(1, sprite.animL.get(0).triggerID);
		assertEquals(2146483647, x.mSG.T);
	}

	@Test
	public void effectArraysOfOneAndTwoDimensions() throws Exception {
		// The direct children of an e-array give EffectXml[], and its items give EffectXml[][]. An
		// empty item gives a null row, and the element name sets the Tag.
		Sax_Effect sax = parse(new Sax_Effect(new AngleAbstractSprite[3]), "<list>"
				+ "<e-array name='row'><Enemy r='22'><SG><Sprite id='2'/></SG></Enemy>"
				+ "<Bullet r='8' speed='12'><SG/></Bullet></e-array>"
				+ "<e-array name='grid'><item><Effect><SG/></Effect></item><item/></e-array></list>");
		EffectXml[] row = (EffectXml[]) sax.getEffect("row");
		assertEquals(EffectXml.T_ENEMY, row[0].Tag);
		assertEquals(22, row[0].r);
		assertEquals(EffectXml.T_BULLET, row[1].Tag);
		assertEquals(12f, row[1].speed, 0);
		EffectXml[][] grid = (EffectXml[][]) sax.getEffect("grid");
		assertEquals(1, grid[0].length);
		assertNull(grid[1]);
	}

	@Test
	public void particleSystemWithTimelinePortsAndStyles() throws Exception {
		// sTime and tPorts become the timeline, and lzDeadData becomes liveRange. Each Effect
		// child is a port style, and the e-array gives LzStyle.
		Sax_Lz sax = parse(new Sax_Lz(new AngleAbstractSprite[2]),
				"<LZ hdID='11' hdCount='4' lzDeadData='-300,300,-100,1000'>"
				+ "<i-array name='sTime'><item>0,0</item><item>5000,9000</item></i-array>"
				+ "<i-array name='tPorts'><item>0</item><item>0,1</item></i-array>"
				+ "<Effect es='2600,4000' ecount='1,1' drawOrder='1'>"
				+ "<i-array name='styleD'><item>0,3</item></i-array><SG/></Effect>"
				+ "<Effect es='1000' ecount='1,2' drawOrder='0,1'>"
				+ "<i-array name='styleD'><item>0,1</item></i-array><SG/></Effect>"
				+ "<e-array><Bullet speed='12' r='8' m='100'><SG rotation='0'><Sprite id='1'/></SG></Bullet></e-array>"
				+ "</LZ>");
		PSXml ps = sax.getPS();
		assertEquals(11, sax.getHDID());
		assertEquals(4, sax.getHDCount());
		assertArrayEquals(new int[][] { { 0, 0 }, { 5000, 9000 } }, ps.time);
		assertArrayEquals(new int[][] { { 0 }, { 0, 1 } }, ps.tPorts);
		assertArrayEquals(new int[] { -300, 300, -100, 1000 }, ps.liveRange);
		assertEquals(2, ps.PortStyle.length);
		// es with two values fills ES_, while a single value goes to exitSpacing.
		assertArrayEquals(new int[] { 2600, 4000 }, ps.PortStyle[0].ES_);
		assertEquals(1000, ps.PortStyle[1].exitSpacing);
		assertArrayEquals(new int[][] { { 0, 1 } }, ps.PortStyle[1].styleData);
		assertEquals(1, ps.LzStyle.length);
		assertEquals(EffectXml.T_BULLET, ps.LzStyle[0].Tag);

		PS system = new PS(ps);
		// Port 0, whose styleD item is 0,3, expects 3 pooled bullets from LzStyle. Port 1, with
		// 0,1, expects one.
		assertEquals(3, system.mPorts[0].deadL.size());
		assertTrue(system.mPorts[0].deadL.get(0) instanceof Bullet);
		assertEquals(1, system.mPorts[1].deadL.size());
	}

	@Test
	public void particleSystemWithoutTimelineHasNoPortLists() throws Exception {
		Sax_Lz sax = parse(new Sax_Lz(new AngleAbstractSprite[2]),
				"<LZ><Effect ecount='1,1' drawOrder='1'><SG/></Effect></LZ>");
		// Without sTime and tPorts, both stay null and hdCount comes out as 1.
		assertNull(sax.getPS().time);
		assertNull(sax.getPS().tPorts);
		assertEquals(1, sax.getHDCount());
	}

	@Test
	public void effectRunsFromItsFirstStartTime() throws Exception {
		EffectXml x = (EffectXml) parse(new Sax_Effect(new AngleAbstractSprite[2]),
				"<Effect startTime='100'><SG duration='500'/></Effect>").getEffect(null);
		Effect e = new Effect(x);
		// With startTime 100, run(99) gives false and run(100) gives true.
		assertFalse(e.run(99));
		assertTrue(e.run(100));
		PS system = new PS(parse(new Sax_Lz(new AngleAbstractSprite[2]),
				"<LZ><i-array name='sTime'><item>0,0</item></i-array><i-array name='tPorts'><item>0</item></i-array>"
				+ "<Effect ecount='1,1' drawOrder='1'><SG/></Effect></LZ>").getPS());
		system.run(0);
		// With one timeline entry at 0,0, run(0) leaves timeIndex at 0.
		assertEquals(0, system.timeIndex);
	}

	@Test
	public void spritesAndAnimsFromPartialAttributes() throws Exception {
		EffectXml x = (EffectXml) parse(new Sax_Effect(new AngleAbstractSprite[2]),
				"<Effect><SG scaleY='2'><Sprite id='1' scaleX='3'>"
				+ "<Anim type='move' sX='0,10' eX='50' duration='100'/><Anim type='alpha' repeat='-1'/>"
				+ "</Sprite></SG></Effect>").getEffect(null);
		// Giving one scale axis leaves the other at 1.
		assertEquals(1f, x.mSG.mInitScale.mX, 0);
		Sprite sprite = (Sprite) x.mSG.matterL.get(0);
		assertEquals(1f, sprite.mInitScale.mY, 0);
		// An explicit eX gives the copy an eIncrementX of 50, even though sX holds two values.
		assertEquals(50f, ((TransAnim) sprite.animL.get(0).Copy()).eIncrementX, 0);
		Animation endless = sprite.animL.get(1);
		// With repeat -1 and no duration, the animation is still alive after 40 ms and its
		// progress stays 0.
		endless.goneTime = 40;
		assertTrue(endless.isAlive());
		assertEquals(0, endless.progress);
	}
}
