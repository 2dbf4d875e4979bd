package com.tordelio.eatmubarak.jobs;

import com.tordelio.eatmubarak.host.AppTest;

import org.junit.Test;

public class ReviewTest extends AppTest {

    @Test
    public void explore() throws Exception {
        startLoggedIn();
        screen.tap("parent_layout", 2);
        screen.tap("btn_info");
        screen.tap("btn_add_review");
        screen.touch("rating_overall", 1, 0.9f);
        screen.type("editText_comment", "Great biryani, quick delivery.");
        screen.tap("btn_add_review", 1);
        screen.tap("button1");
        System.out.println(screen.print());
        screen.back();
        screen.tap("btn_info");
        System.out.println(screen.print());
        screen.tap("btn_show_reviews");
        System.out.println(screen.print());
        screen.back(); screen.back(); screen.back(); System.out.println(screen.print());
        screen.tap("btn_drawer");
        screen.tap("layout_reviews");
        System.out.println(screen.print());
        screen.pressText("Biryani Corner");
        System.out.println(screen.print());
        screen.back();
        screen.longPress("parent_layout", 1);
        System.out.println(screen.print());
        screen.tap("button1");
        System.out.println(screen.print());
    }
}
