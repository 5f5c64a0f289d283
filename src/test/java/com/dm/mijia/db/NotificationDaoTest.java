package com.dm.mijia.db;

import com.dm.mijia.model.ListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NotificationDaoTest {

    @Test
    public void returnsStoredRowsAndDeletesOneById() {
        NotificationDao dao = new NotificationDao(RuntimeEnvironment.getApplication());
        long first = dao.insert("订单", "您有新的订单", 1000L);
        dao.insert("通知", "审核通过", 2000L);
        List<ListItem> all = dao.query(-1L);
        assertEquals(2, all.size());
        assertEquals("审核通过", all.get(0).getContent());
        assertEquals("订单", dao.query(first).get(0).getTitle());
        dao.delete(first);
        all = dao.query(-1L);
        assertEquals(1, all.size());
        assertEquals("通知", all.get(0).getTitle());
    }
}
