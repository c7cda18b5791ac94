/*
 * Robolectric tests that bring MainActivity up once per test and then check the page it builds:
 * window colours, section order, header links that scroll, taps that open the dialer or a map, oil
 * tabs that swap the price table, FAQ items that expand, and the shapes custom views paint.
 * start() fills the shared activity, scroll and root fields before each test. The tests reach
 * views through three helpers: all() gathers views of a type, text() finds one by exact text, and
 * draw() paints a view into a bitmap so its pixels can be read.
 */
package ru.allario.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * BG is checked exactly against the system bar colours, and MUTED, RED and GOLD exactly
     * against tab and price colours; drawn pixels go through assertColor's tolerance instead.
     */
    private static final int BG = Color.rgb(2, 3, 3);
    private static final int MUTED = Color.rgb(178, 178, 178);
    private static final int RED = Color.rgb(237, 23, 33);
    private static final int GOLD = Color.rgb(255, 196, 54);

    private MainActivity activity;
    private ScrollView scroll;
    private ViewGroup root;

    @Before
    public void start() {
        // setup() drives the activity from creation to visible, so views are laid out and the
        // heights read in the scroll test are real.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Assumes the content frame's first child is the ScrollView and that its first child is
        // the page column whose children the tests index as sections.
        scroll = (ScrollView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        root = (ViewGroup) scroll.getChildAt(0);
    }

    @Test
    public void opensTheWholePageInOrder() {
        assertEquals("autoservice.example", activity.getTitle().toString());
        assertNull(activity.getActionBar());
        assertEquals(BG, activity.getWindow().getStatusBarColor());
        assertEquals(BG, activity.getWindow().getNavigationBarColor());

        // The hero is the first child of the header section, and the check is on the resource id
        // the drawable was created from, so an image set any other way fails.
        ImageView hero = (ImageView) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        int heroId = activity.getResources().getIdentifier("workshop_hero", "drawable", activity.getPackageName());
        assertTrue(heroId != 0);
        assertEquals(heroId, shadowOf(hero.getDrawable()).getCreatedFromResId());

        // Section indexes used throughout: 0 header, 1 the three hex icons, 2 oils and prices, 3
        // steps, 4 FAQ, 5 contacts with the map.
        assertEquals(6, root.getChildCount());
        for (String link : new String[]{"autoservice.example", "Услуги", "Масла", "Цены", "Контакты", "Позвонить", "Маршрут"}) {
            text(root.getChildAt(0), link);
        }
        assertEquals(3, all(root.getChildAt(1), MainActivity.HexIcon.class).size());
        text(root.getChildAt(2), "Масла и цены");
        text(root.getChildAt(3), "05  Проверка и готово");
        text(root.getChildAt(4), "Какие фильтры вы используете?  +");
        text(root.getChildAt(5), "+7 900 000-00-00");
        assertEquals(1, all(root.getChildAt(5), MainActivity.MapPanel.class).size());
    }

    @Test
    public void headerLinksScrollToTheirSections() {
        // max is the farthest the ScrollView can move; a section starting below it can only be
        // brought to max, hence the Math.min in the assertion.
        int max = root.getHeight() - scroll.getHeight();
        assertTrue(max > 0);
        String[] links = {"Услуги", "Масла", "Цены", "Контакты"};
        // Both "Масла" and "Цены" target section 2, so they must land on the same offset.
        int[] sections = {1, 2, 2, 5};
        for (int i = 0; i < links.length; i++) {
            text(links[i]).performClick();
            // No frames are drawn here: each frame runs computeScroll() as a draw would.
            for (int frame = 0; frame < 40; frame++) {
                // 40 frames of 16 ms give 640 ms of simulated time, within which the smooth scroll
                // has to settle.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                scroll.computeScroll();
            }
            // The link text is the failure message, so a failing run names the link that missed.
            assertEquals(links[i], Math.min(root.getChildAt(sections[i]).getTop(), max), scroll.getScrollY());
        }
    }

    @Test
    public void callButtonAndPhoneOpenTheDialer() {
        // The button and the shown number must produce the same intent, with the spaces and dashes
        // of the number stripped in the tel URI.
        View[] views = {text("Позвонить"), text("+7 900 000-00-00")};
        for (View view : views) {
            assertStarts(view, Intent.ACTION_DIAL, "tel:+79000000000");
        }
        // Runs after the positive checks because checkActivities(true) stays on for the rest of
        // the test.
        assertNothingStartsWithNoApp(views);
    }

    @Test
    public void routeButtonAndMapOpenTheMap() {
        View[] views = {text("Маршрут"), all(root, MainActivity.MapPanel.class).get(0)};
        for (View view : views) {
            assertStarts(view, Intent.ACTION_VIEW, "geo:0,0?q=Примерная 1 к.1 Санкт-Петербург");
        }
        assertNothingStartsWithNoApp(views);
    }

    @Test
    public void oilTabsSwitchTheTable() {
        // Both tabs are found before any click, and "Оригинальная упаковка" is clicked first, so
        // the result does not depend on which tab starts active.
        TextView barrel = text("В бочках");
        TextView pack = text("Оригинальная упаковка");
        pack.performClick();
        assertTable(new String[]{"Масло", "Формат", "Стандарт", "Цена"}, "Mobil Super", "от 3 500 ₽");
        assertTab(pack, true);
        assertTab(barrel, false);

        barrel.performClick();
        assertTable(new String[]{"Масло", "Вязкость", "Стандарт", "Цена за 1 л"}, "ЛУКОЙЛ Genesis Armortech", "850 ₽");
        assertTab(barrel, true);
        assertTab(pack, false);
    }

    @Test
    public void faqQuestionTogglesItsAnswer() {
        TextView question = text("Нужно ли записываться заранее?  +");
        TextView answer = text("Лучше позвонить заранее, чтобы мы подготовили масло и свободный пост.");
        // The click goes to the question's parent, so the whole item is the tap target; each tap
        // flips the visibility and the trailing + or − together.
        View item = (View) question.getParent();
        assertEquals(View.GONE, answer.getVisibility());
        item.performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals("Нужно ли записываться заранее?  −", question.getText().toString());
        item.performClick();
        assertEquals(View.GONE, answer.getVisibility());
        assertEquals("Нужно ли записываться заранее?  +", question.getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawnPartsPaintTheirShapes() {
        Bitmap wave = draw(all(root, MainActivity.OilWaveView.class).get(0));
        // Wave: the top middle must be fully transparent and the bottom middle close to orange.
        assertEquals(0, Color.alpha(wave.getPixel(wave.getWidth() / 2, 2)));
        assertColor(Color.rgb(240, 151, 14), wave.getPixel(wave.getWidth() / 2, wave.getHeight() - 2));

        List<MainActivity.HexIcon> hexes = all(root, MainActivity.HexIcon.class);
        int[] accents = {GOLD, Color.rgb(210, 210, 210), RED};
        for (int i = 0; i < accents.length; i++) {
            Bitmap hex = draw(hexes.get(i));
            int w = hex.getWidth(), h = hex.getHeight();
            // For a 100×100 icon the samples are y=8 and y=52−18=34 in the accent colour, with
            // y=52 (the centre) left transparent.
            assertColor(accents[i], hex.getPixel(w / 2, (int) (h * .08f)));
            assertColor(accents[i], hex.getPixel(w / 2, (int) (h * .52f - Math.min(w, h) * .18f)));
            assertEquals(0, Color.alpha(hex.getPixel(w / 2, (int) (h * .52f))));
        }

        Bitmap map = draw(all(root, MainActivity.MapPanel.class).get(0));
        int w = map.getWidth(), h = map.getHeight();
        // A red mark is expected at 58% across and 44% down; the loop then scans the row 3 px
        // above 48% height, from 62% of the width rightward, for any pure white pixel as caption
        // text.
        assertColor(RED, map.getPixel((int) (w * .58f), (int) (h * .44f)));
        boolean caption = false;
        for (int x = (int) (w * .62f); x < w; x++) {
            caption |= map.getPixel(x, (int) (h * .48f) - 3) == Color.WHITE;
        }
        assertTrue(caption);
    }

    private void assertStarts(View view, String action, String uri) {
        // getNextStartedActivity pops the intent from the queue, so each call sees only the intent
        // from its own click; if none started, intent is null and the test fails on getAction().
        view.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        assertEquals(uri, intent.getData().toString());
    }

    // With no app on the device to take the intent, a tap must leave the page open.
    private void assertNothingStartsWithNoApp(View... views) {
        // With checking on and no activity registered, an unresolved intent throws, so each click
        // must complete without throwing and record no start.
        shadowOf(activity.getApplication()).checkActivities(true);
        for (View view : views) {
            view.performClick();
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    private void assertTable(String[] head, String name, String price) {
        // The first TableLayout in page order is the oil table; it must keep 5 rows on either tab,
        // and row 2's first and last cells are checked.
        TableLayout table = all(root, TableLayout.class).get(0);
        assertEquals(5, table.getChildCount());
        TableRow header = (TableRow) table.getChildAt(0);
        for (int i = 0; i < head.length; i++) {
            assertEquals(head[i], ((TextView) header.getChildAt(i)).getText().toString());
        }
        TableRow row = (TableRow) table.getChildAt(2);
        TextView nameCell = (TextView) row.getChildAt(0);
        TextView priceCell = (TextView) row.getChildAt(3);
        assertEquals(name, nameCell.getText().toString());
        assertEquals(price, priceCell.getText().toString());
        // The price cell must be GOLD and both cells bold.
        assertEquals(GOLD, priceCell.getCurrentTextColor());
        assertEquals(Typeface.BOLD, nameCell.getTypeface().getStyle());
        assertEquals(Typeface.BOLD, priceCell.getTypeface().getStyle());
    }

    private void assertTab(TextView tab, boolean active) {
        // Active tab: white text with a red stroke; inactive: MUTED text with a transparent
        // stroke; a background that is not a GradientDrawable fails the cast.
        assertEquals(active ? Color.WHITE : MUTED, tab.getCurrentTextColor());
        assertEquals(active ? RED : Color.TRANSPARENT,
            shadowOf((GradientDrawable) tab.getBackground()).getStrokeColor());
    }

    private static void assertColor(int expected, int pixel) {
        // Each RGB channel must be within 7 of the expected value and alpha is ignored; the
        // message is the pixel in hex.
        assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(expected) - Color.red(pixel)) < 8
            && Math.abs(Color.green(expected) - Color.green(pixel)) < 8
            && Math.abs(Color.blue(expected) - Color.blue(pixel)) < 8);
    }

    private static Bitmap draw(View view) {
        // The bitmap takes the laid-out size, so a view that was never measured gives zero and
        // createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private TextView text(String value) {
        return text(root, value);
    }

    private static TextView text(View in, String value) {
        // Matches the whole text exactly and returns the first hit in all()'s order.
        for (TextView view : all(in, TextView.class)) {
            if (value.equals(view.getText().toString())) return view;
        }
        throw new AssertionError("no view shows " + value);
    }

    /**
     * Depth-first pre-order: a view comes before its children and children in index order, so
     * get(0) is the first match from the top of the page.
     */
    private static <T extends View> List<T> all(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }
}
