/*
 * Builds a single scrolling landing page for an oil-change shop entirely in code, with no layout
 * resources: a hero block with navigation and call/route buttons, a list of offers, an oil price
 * table with two tabs, work steps, an expandable FAQ and a contacts block with a drawn map.
 * onCreate builds each section in order into one vertical root inside a ScrollView and keeps the
 * services, oils and contacts sections in fields so the header links can scroll to them. The oil
 * tabs share state through barrelTab, packTab and priceRows, which oils() creates and showOil
 * restyles and refills on each tap. Phone and map actions go through implicit intents, and every
 * size passes through dp() so layouts scale with screen density.
 */
package ru.allario.app;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class MainActivity extends Activity {
    /**
     * Shared palette; bg also tints the status and navigation bars in onCreate so the page colour
     * runs to the screen edges.
     */
    private final int bg = Color.rgb(2, 3, 3);
    private final int panel = Color.rgb(8, 12, 13);
    private final int text = Color.WHITE;
    private final int muted = Color.rgb(178, 178, 178);
    private final int red = Color.rgb(237, 23, 33);
    private final int gold = Color.rgb(255, 196, 54);
    /**
     * Both tab buttons are kept because showOil restyles the pair on every switch, not only the
     * tapped one.
     */
    private Button barrelTab;
    private Button packTab;
    /**
     * Container that showOil empties and refills with a fresh table on each tab switch; it stays
     * null until oils() runs, and showOil returns early in that case.
     */
    private LinearLayout priceRows;
    /**
     * Kept so scrollTo can post a smooth scroll from the header links.
     */
    private ScrollView scrollView;
    /**
     * Assigned in onCreate only after hero() has attached its link listeners; those lambdas read
     * the field when tapped, not when created, so they see the built section.
     */
    private LinearLayout servicesSection;
    private LinearLayout oilsSection;
    private LinearLayout contactsSection;

    /**
     * Each row has four cells in the header's column order: name, viscosity, standard, price per
     * litre. tableRow bolds index 0 and index 3 and colours index 3 gold, so every row must keep
     * the price fourth.
     */
    private final String[][] barrelOil = {
        {"Shell Helix Ultra", "5W-30", "ACEA A3/B4, API SN", "1 450 ₽"},
        {"ЛУКОЙЛ Genesis Armortech", "5W-30", "ACEA A3/B4, API SN", "850 ₽"},
        {"Mobil 1 ESP Formula", "5W-30", "ACEA C2/C3, API SN", "1 650 ₽"},
        {"Ravenol VMP", "5W-30", "ACEA C3, API SN", "1 550 ₽"},
    };
    /**
     * Same four-cell shape as barrelOil, but the second cell is a package format and the price is
     * a total; showOil swaps the header labels to match.
     */
    private final String[][] packagedOil = {
        {"Shell Helix Ultra", "канистра 4 л", "ACEA A3/B4, API SN", "от 3 900 ₽"},
        {"Mobil Super", "канистра 4 л", "API SN", "от 3 500 ₽"},
        {"ЛУКОЙЛ Genesis", "канистра 4 л", "ACEA A3/B4", "от 2 800 ₽"},
        {"Фильтр + масло", "комплект", "подбор по VIN", "по запросу"},
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(bg);
        getWindow().setNavigationBarColor(bg);
        // The ScrollView has a single vertical root child; fillViewport stretches that root to at
        // least the screen height so the dark background also fills short content.
        scrollView = new ScrollView(this);
        scrollView.setFillViewport(true);
        scrollView.setBackgroundColor(bg);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(root, new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

        // The order of addView calls is the order on screen; the three sections kept in fields are
        // the scroll targets for the header links.
        root.addView(hero());
        servicesSection = offers();
        root.addView(servicesSection);
        oilsSection = oils();
        root.addView(oilsSection);
        root.addView(process());
        root.addView(faq());
        contactsSection = contacts();
        root.addView(contactsSection);
        setContentView(scrollView);
    }

    private View hero() {
        FrameLayout hero = new FrameLayout(this);
        // Fixed 430dp height; every child below is stacked in this FrameLayout, and later children
        // draw over earlier ones: photo, shade, wave, header bar, then text.
        hero.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, dp(430)));

        ImageView image = new ImageView(this);
        // The hero photo is looked up by resource name at run time rather than through a generated
        // R constant.
        image.setImageResource(getResources().getIdentifier("workshop_hero", "drawable", getPackageName()));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        hero.addView(image, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));

        View shade = new View(this);
        // Horizontal gradient of near-black with alpha 235, 145 then 205, darkest on the left
        // where the title text sits over the photo.
        shade.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
            new int[]{Color.argb(235,2,3,3), Color.argb(145,2,3,3), Color.argb(205,2,3,3)}));
        hero.addView(shade, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));

        OilWaveView wave = new OilWaveView(this);
        // Bottom-aligned, so the wave occupies the lowest 150dp of the 430dp hero.
        FrameLayout.LayoutParams waveParams = new FrameLayout.LayoutParams(MATCH_PARENT, dp(150), Gravity.BOTTOM);
        hero.addView(wave, waveParams);

        LinearLayout header = new LinearLayout(this);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(dp(18), 0, dp(18), 0);
        header.setBackgroundColor(Color.argb(160, 0, 0, 0));
        // Semi-transparent 58dp bar pinned to the top of the hero over the photo.
        hero.addView(header, new FrameLayout.LayoutParams(MATCH_PARENT, dp(58), Gravity.TOP));
        TextView brand = label("autoservice.example", 25, Color.WHITE, true);
        brand.setTextColor(Color.WHITE);
        // Width 0 with weight 1 lets the brand take all width the four wrap-content links leave
        // over.
        header.addView(brand, new LinearLayout.LayoutParams(0, MATCH_PARENT, 1));
        TextView services = nav("Услуги");
        TextView oils = nav("Масла");
        TextView prices = nav("Цены");
        TextView contacts = nav("Контакты");
        header.addView(services);
        header.addView(oils);
        header.addView(prices);
        header.addView(contacts);
        services.setOnClickListener(v -> scrollTo(servicesSection));
        oils.setOnClickListener(v -> scrollTo(oilsSection));
        // Prices has no section of its own; it scrolls to the oils section, where the price table
        // is.
        prices.setOnClickListener(v -> scrollTo(oilsSection));
        contacts.setOnClickListener(v -> scrollTo(contactsSection));

        LinearLayout copy = new LinearLayout(this);
        copy.setOrientation(LinearLayout.VERTICAL);
        // The 88dp top padding starts the title below the 58dp header bar with a 30dp gap.
        copy.setPadding(dp(24), dp(88), dp(24), 0);
        hero.addView(copy, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        TextView title = label("Экспресс-замена масла\nв Санкт-Петербурге", 35, Color.WHITE, true);
        title.setLineSpacing(0f, .95f);
        copy.addView(title);
        TextView subtitle = label("20-30 минут, оригинальные масла,\nкомфортная зона ожидания.", 17, Color.rgb(236,236,236), false);
        LinearLayout.LayoutParams subParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        subParams.setMargins(0, dp(18), 0, 0);
        copy.addView(subtitle, subParams);
        LinearLayout actions = new LinearLayout(this);
        actions.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams actionParams = new LinearLayout.LayoutParams(MATCH_PARENT, dp(56));
        actionParams.setMargins(0, dp(22), 0, 0);
        copy.addView(actions, actionParams);
        Button call = action("Позвонить", red, Color.WHITE);
        Button route = action("Маршрут", Color.TRANSPARENT, Color.WHITE);
        // Replaces the transparent fill that action() set with a 1dp light outline and the same
        // 4dp corner radius.
        route.setBackground(strokeBg(Color.TRANSPARENT, Color.rgb(210,210,210), dp(1), dp(4)));
        actions.addView(call, new LinearLayout.LayoutParams(0, MATCH_PARENT, 1));
        // Both buttons have weight 1, so they split the row equally after the 12dp left margin on
        // the second one.
        LinearLayout.LayoutParams routeParams = new LinearLayout.LayoutParams(0, MATCH_PARENT, 1);
        routeParams.setMargins(dp(12), 0, 0, 0);
        actions.addView(route, routeParams);
        call.setOnClickListener(v -> dial());
        route.setOnClickListener(v -> route());
        return hero;
    }

    private LinearLayout offers() {
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.rgb(7, 11, 12));
        // Each offer's accent colour is passed on to its hexagon icon.
        list.addView(offer("Замена бесплатно\nпри покупке масла", "Покупайте масло у нас — замена за наш счёт.", gold));
        list.addView(offer("Со своим маслом —\n700 ₽", "Профессиональная замена со своим маслом.", Color.rgb(210,210,210)));
        list.addView(offer("Защита двигателя —\n+400 ₽", "Снятие и установка защиты без сюрпризов по цене.", red));
        return list;
    }

    private View offer(String title, String body, int accent) {
        LinearLayout row = new LinearLayout(this);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(dp(22), dp(18), dp(22), dp(18));
        // 1dp faint white outline with no radius, drawn on all four sides of each row.
        row.setBackground(strokeBg(Color.rgb(7, 11, 12), Color.argb(45,255,255,255), dp(1), 0));
        HexIcon icon = new HexIcon(this, accent);
        // Fixed 82dp square icon; the text column beside it takes the remaining width through
        // weight 1.
        row.addView(icon, new LinearLayout.LayoutParams(dp(82), dp(82)));
        LinearLayout copy = new LinearLayout(this);
        copy.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams copyParams = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1);
        copyParams.setMargins(dp(18), 0, 0, 0);
        row.addView(copy, copyParams);
        copy.addView(label(title, 23, Color.WHITE, true));
        TextView note = label(body, 14, muted, false);
        LinearLayout.LayoutParams noteParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        noteParams.setMargins(0, dp(6), 0, 0);
        copy.addView(note, noteParams);
        return row;
    }

    private LinearLayout oils() {
        LinearLayout section = new LinearLayout(this);
        section.setOrientation(LinearLayout.VERTICAL);
        section.setPadding(dp(22), dp(26), dp(22), dp(28));
        section.setBackgroundColor(Color.rgb(4, 6, 7));
        section.addView(label("Масла и цены", 25, Color.WHITE, true));
        LinearLayout tabs = new LinearLayout(this);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams tabsParams = new LinearLayout.LayoutParams(MATCH_PARENT, dp(48));
        tabsParams.setMargins(0, dp(14), 0, dp(8));
        section.addView(tabs, tabsParams);
        barrelTab = tab("В бочках", true);
        packTab = tab("Оригинальная упаковка", false);
        tabs.addView(barrelTab, new LinearLayout.LayoutParams(0, MATCH_PARENT, 1));
        tabs.addView(packTab, new LinearLayout.LayoutParams(0, MATCH_PARENT, 1));
        barrelTab.setOnClickListener(v -> showOil(barrelOil, true));
        packTab.setOnClickListener(v -> showOil(packagedOil, false));
        priceRows = new LinearLayout(this);
        priceRows.setOrientation(LinearLayout.VERTICAL);
        section.addView(priceRows);
        showOil(barrelOil, true);
        return section;
    }

    /**
     * Rebuilds the whole table rather than editing rows: removeAllViews first so repeated taps
     * replace the table instead of stacking a second one. The barrel flag drives both tab styling
     * and two header labels.
     */
    private void showOil(String[][] rows, boolean barrel) {
        if (priceRows == null) return;
        priceRows.removeAllViews();
        // Active tab gets white text and a red 2dp outline; the other gets muted text and a
        // transparent outline.
        barrelTab.setTextColor(barrel ? Color.WHITE : muted);
        packTab.setTextColor(barrel ? muted : Color.WHITE);
        barrelTab.setBackground(tabBg(barrel));
        packTab.setBackground(tabBg(!barrel));
        TableLayout table = new TableLayout(this);
        table.setStretchAllColumns(true);
        table.addView(tableRow(new String[]{"Масло", barrel ? "Вязкость" : "Формат", "Стандарт", barrel ? "Цена за 1 л" : "Цена"}, true));
        // Rows are added in array order after the header row.
        for (String[] row : rows) table.addView(tableRow(row, false));
        priceRows.addView(table, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
    }

    /**
     * head selects the smaller muted style for the header row; body rows bold the name (index 0)
     * and price (index 3) and colour the price gold. The name column weight is 1.45 against 1 for
     * the others, so on a four-column row it gets 1.45/4.45, about a third of the width.
     */
    private TableRow tableRow(String[] values, boolean head) {
        TableRow row = new TableRow(this);
        row.setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < values.length; i++) {
            TextView cell = label(values[i], head ? 11 : 12, head ? muted : Color.WHITE, !head && (i == 0 || i == 3));
            cell.setPadding(dp(4), dp(10), dp(4), dp(10));
            // Overrides the white that label() applied, only for the price cell of body rows.
            if (!head && i == 3) cell.setTextColor(gold);
            row.addView(cell, new TableRow.LayoutParams(0, WRAP_CONTENT, i == 0 ? 1.45f : 1));
        }
        return row;
    }

    private View process() {
        LinearLayout section = new LinearLayout(this);
        section.setOrientation(LinearLayout.VERTICAL);
        section.setPadding(dp(22), dp(24), dp(22), dp(20));
        section.setBackgroundColor(Color.rgb(5, 8, 9));
        section.addView(label("Как мы работаем", 25, Color.WHITE, true));
        section.addView(label("Быстро. Чисто. Профессионально.", 15, muted, false));
        String[] steps = {
            "01  Заезд и консультация",
            "02  Слив старого масла",
            "03  Замена фильтра",
            "04  Заливка нового масла",
            "05  Проверка и готово",
        };
        // Each step is a plain bold label; the numbers are part of the string, not generated.
        for (String step : steps) {
            TextView item = label(step, 15, Color.WHITE, true);
            item.setPadding(0, dp(13), 0, dp(13));
            section.addView(item, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        }
        return section;
    }

    private LinearLayout faq() {
        LinearLayout section = new LinearLayout(this);
        section.setOrientation(LinearLayout.VERTICAL);
        section.setPadding(dp(22), dp(24), dp(22), dp(18));
        section.setBackgroundColor(Color.rgb(5, 8, 9));
        section.addView(label("Частые вопросы", 25, Color.WHITE, true));
        section.addView(faqItem("Сколько времени занимает замена масла?", "Обычно 20-30 минут, если масло и фильтр уже подобраны."));
        section.addView(faqItem("Нужно ли записываться заранее?", "Лучше позвонить заранее, чтобы мы подготовили масло и свободный пост."));
        section.addView(faqItem("Можно ли присутствовать при замене?", "Да, можно наблюдать за работой и уточнять детали у мастера."));
        section.addView(faqItem("Какие фильтры вы используете?", "Подбираем фильтр под автомобиль: оригинальный или проверенный аналог."));
        return section;
    }

    private View faqItem(String question, String answer) {
        LinearLayout item = new LinearLayout(this);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setPadding(0, dp(13), 0, dp(13));
        item.setBackground(strokeBg(Color.TRANSPARENT, Color.argb(45,255,255,255), dp(1), 0));
        // The marker is appended to the captured question text, and the toggle rebuilds it from
        // that same string, so markers never pile up.
        TextView q = label(question + "  +", 15, Color.WHITE, false);
        TextView a = label(answer, 14, muted, false);
        a.setVisibility(View.GONE);
        a.setPadding(0, dp(8), 0, 0);
        item.addView(q);
        item.addView(a);
        // Tapping the item toggles the answer and swaps the +/− marker
        item.setOnClickListener(v -> {
            // open means the answer is showing right now; a tap hides it and restores "+",
            // otherwise it shows it and sets the minus sign.
            boolean open = a.getVisibility() == View.VISIBLE;
            a.setVisibility(open ? View.GONE : View.VISIBLE);
            q.setText(question + (open ? "  +" : "  −"));
        });
        return item;
    }

    private LinearLayout contacts() {
        LinearLayout section = new LinearLayout(this);
        section.setOrientation(LinearLayout.VERTICAL);
        section.setPadding(dp(22), dp(24), dp(22), dp(30));
        section.setBackgroundColor(Color.rgb(6, 10, 11));
        section.addView(label("Контакты", 25, Color.WHITE, true));
        TextView phone = label("+7 900 000-00-00", 16, Color.WHITE, true);
        phone.setPadding(0, dp(12), 0, 0);
        // Tapping the phone text uses the same dial() path as the hero call button.
        phone.setOnClickListener(v -> dial());
        section.addView(phone);
        section.addView(label("Примерная 1 к.1\nСанкт-Петербург, Автово", 14, Color.WHITE, false));
        section.addView(label("Пн-Пт с 9:00 до 20:00\nСб-Вс с 9:00 до 19:00", 14, muted, false));
        MapPanel map = new MapPanel(this);
        LinearLayout.LayoutParams mapParams = new LinearLayout.LayoutParams(MATCH_PARENT, dp(190));
        mapParams.setMargins(0, dp(16), 0, 0);
        section.addView(map, mapParams);
        // The drawn map is not interactive itself; a tap opens the route intent, like the hero
        // route button.
        map.setOnClickListener(v -> route());
        return section;
    }

    private TextView nav(String text) {
        // Header links are bold 13sp labels, centred with 8dp side padding so each tap area is
        // wider than its text.
        TextView view = label(text, 13, Color.rgb(245,245,245), true);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(8), 0, dp(8), 0);
        return view;
    }

    private Button action(String label, int color, int textColor) {
        Button button = new Button(this);
        // setAllCaps(false) keeps the Cyrillic labels in the case they were written in, instead of
        // the default button capitals.
        button.setAllCaps(false);
        button.setText(label);
        button.setTextColor(textColor);
        button.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        button.setTextSize(15);
        // 4dp rounded fill in the given colour; callers can replace it afterwards, as the route
        // button does.
        button.setBackground(roundBg(color, dp(4)));
        return button;
    }

    private Button tab(String label, boolean active) {
        Button button = new Button(this);
        button.setAllCaps(false);
        button.setText(label);
        button.setTextSize(14);
        button.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        button.setTextColor(active ? Color.WHITE : muted);
        // Initial style only; showOil later restyles both tabs with the same tabBg and colour
        // rules.
        button.setBackground(tabBg(active));
        return button;
    }

    private GradientDrawable tabBg(boolean active) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.TRANSPARENT);
        // The inactive tab still gets a 2dp stroke, only transparent, so both tabs are drawn with
        // the same outline width.
        bg.setStroke(dp(2), active ? red : Color.TRANSPARENT);
        return bg;
    }

    private TextView label(String value, int sp, int color, boolean bold) {
        TextView view = new TextView(this);
        view.setText(value);
        view.setTextColor(color);
        // TextView.setTextSize with a plain number is in scaled pixels, so these sizes follow the
        // user's font-size setting.
        view.setTextSize(sp);
        view.setIncludeFontPadding(true);
        if (bold) view.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        return view;
    }

    private GradientDrawable roundBg(int color, int radius) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(radius);
        return bg;
    }

    /**
     * Argument order is fill colour, stroke colour, stroke width, corner radius; it builds on
     * roundBg and adds only the stroke.
     */
    private GradientDrawable strokeBg(int color, int stroke, int width, int radius) {
        GradientDrawable bg = roundBg(color, radius);
        bg.setStroke(width, stroke);
        return bg;
    }

    private void dial() {
        try {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call,
            // so no call permission is needed.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+79000000000")));
        } catch (ActivityNotFoundException e) {
            // No dialer on this device, as on many tablets; the number stays shown on the page.
        }
    }

    private void route() {
        // A geo URI with 0,0 and a q query asks the map app to search for the address text rather
        // than open fixed coordinates.
        Uri uri = Uri.parse("geo:0,0?q=Примерная 1 к.1 Санкт-Петербург");
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // No map app on this device; the address stays shown on the page.
        }
    }

    private void scrollTo(View view) {
        // Guards against a tap that arrives before the target section field is set.
        if (view == null) return;
        // Posted so the scroll runs after any pending layout; getTop is measured inside root,
        // which starts at the top of the scroll content, so it equals the scroll offset for direct
        // children of root.
        scrollView.post(() -> scrollView.smoothScrollTo(0, view.getTop()));
    }

    private int dp(int value) {
        // Adds .5 before the int cast to round to the nearest pixel; at density 2.75, dp(18) is
        // 49.5 + .5 = 50 px, and dp(16) is 44.0 + .5 = 44 px.
        return (int)(value * getResources().getDisplayMetrics().density + .5f);
    }

    // Decorative oil wave drawn across the bottom of the hero block
    public class OilWaveView extends View {
        /**
         * Paint and Path are created once and reused on each draw; path.reset() clears the
         * previous outline first.
         */
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        public OilWaveView(Context context) { super(context); }

        @Override protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int w = getWidth(), h = getHeight();
            path.reset();
            // Starts at 0.45 of the height; the first sampled point at x = 0 is at 0.46h because
            // both sines are zero there.
            path.moveTo(0, h * .45f);
            for (int x = 0; x <= w; x += 18) {
                // Samples every 18px as two sine waves with 16dp and 8dp amplitudes around 0.46h;
                // at x = 100 the terms are sin 2.5 ≈ 0.60 and sin 6.1 ≈ −0.18, about 9.6dp − 1.5dp
                // ≈ 8dp below the centre line.
                float y = (float)(h * .46f + Math.sin(x * .025) * dp(16) + Math.sin(x * .061) * dp(8));
                path.lineTo(x, y);
            }
            // The last sample may fall short of w when w is not a multiple of 18; these lines then
            // run to the bottom-right corner, along the bottom and back, closing the filled shape.
            path.lineTo(w, h);
            path.lineTo(0, h);
            path.close();
            paint.setColor(Color.argb(205, 240, 151, 14));
            canvas.drawPath(path, paint);
            paint.setColor(Color.argb(105, 255, 222, 86));
            paint.setStrokeWidth(dp(2));
            paint.setStyle(Paint.Style.STROKE);
            for (int i = 0; i < 4; i++) {
                // Four streaks at 0.44h, 0.53h, 0.62h and 0.71h, each falling 10dp from left to
                // right.
                float y = h * (.44f + i * .09f);
                canvas.drawLine(0, y, w, y + dp(10), paint);
            }
            // Restores FILL because the same paint fills the wave on the next draw and would
            // otherwise still be in STROKE mode.
            paint.setStyle(Paint.Style.FILL);
        }
    }

    public class HexIcon extends View {
        private final int accent;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        /**
         * The accent colour is fixed at construction; offer() passes a different one for each row.
         */
        public HexIcon(Context context, int accent) { super(context); this.accent = accent; }
        @Override protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float w = getWidth(), h = getHeight();
            path.reset();
            // Six vertices inset 5% from the sides and 8% from the top and bottom, forming a
            // hexagon with flat top and bottom edges.
            path.moveTo(w * .28f, h * .08f);
            path.lineTo(w * .72f, h * .08f);
            path.lineTo(w * .95f, h * .5f);
            path.lineTo(w * .72f, h * .92f);
            path.lineTo(w * .28f, h * .92f);
            path.lineTo(w * .05f, h * .5f);
            path.close();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(2));
            paint.setColor(accent);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(3));
            // Ring radius is 18% of the smaller side, so in the 82dp square icon it is about
            // 14.8dp, centred slightly below the middle at 0.52h.
            canvas.drawCircle(w * .5f, h * .52f, Math.min(w, h) * .18f, paint);
        }
    }

    // Stylized map placeholder with a location pin and address caption
    public class MapPanel extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * The background colour is set once here, and the view draws it before onDraw runs.
         */
        public MapPanel(Context context) { super(context); setBackgroundColor(Color.rgb(19, 25, 27)); }
        @Override protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int w = getWidth(), h = getHeight();
            paint.setStrokeWidth(dp(2));
            paint.setColor(Color.argb(55, 255,255,255));
            // Two families of diagonal lines for i from −2 to 7; at i = 0 the first runs from
            // (0,h) to (w,0) and the second from (0,0) to (w,h). Values outside 0..5 put endpoints
            // off the view, so those lines show only in part.
            for (int i = -2; i < 8; i++) {
                canvas.drawLine(i * w / 5f, h, w, i * h / 5f, paint);
                canvas.drawLine(0, i * h / 5f, w, h - i * h / 6f, paint);
            }
            // FILL stays on the paint after the first draw; the grid lines above draw as lines
            // whatever the style.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(red);
            canvas.drawCircle(w * .58f, h * .44f, dp(8), paint);
            paint.setColor(Color.WHITE);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextSize(dp(14));
            // Drawn from the left at 0.62w with its baseline at 0.48h, just right of and slightly
            // below the pin at 0.58w, 0.44h.
            canvas.drawText("Примерная 1 к.1", w * .62f, h * .48f, paint);
        }
    }
}
