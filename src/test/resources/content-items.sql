INSERT INTO master_items (id, material, displayname, lore, isUnique) VALUES (1, 'IRON_SWORD', '&fShort Sword', 'A plain blade', 0);
INSERT INTO master_items (id, material, displayname, lore, isUnique) VALUES (2, 'DIAMOND_SWORD', '&bStar Blade', 'One of a kind', 1);
INSERT INTO master_items (id, material, displayname, lore, isUnique) VALUES (3, 'IRON_HELMET', '&7Iron Cap', 'none', 0);
INSERT INTO master_items (id, material, displayname, lore, isUnique) VALUES (4, 'IRON_INGOT', '&7Iron Bar', 'none', 0);
INSERT INTO master_items (id, material, displayname, lore, isUnique) VALUES (5, 'GOLD_NUGGET', '&5Cursed Ring', 'none', 0);
INSERT INTO item_stats (master_id, level, damage, slot_type) VALUES (1, 0, 5, 'QUICKBAR');
INSERT INTO item_stats (master_id, level, armor, health, slot_type) VALUES (3, 5, 10, 20, 'ARMOR');
INSERT INTO item_stats (master_id, level, damage, slot_type) VALUES (5, 0, -5, 'QUICKBAR');
INSERT INTO item_stats (master_id, level, armor, health, slot_type) VALUES (101, 0, 9, 4, 'ARMOR');
