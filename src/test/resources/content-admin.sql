INSERT INTO mob_table (id, name, type, level, exp, baseHealth, baseArmor, baseShield, baseDamage, weapon, helmet, minLvl, maxLvl) VALUES (100, '&cGrave Walker', 'ZOMBIE', 4, 12, 40, 10, 10, 7, 'IRON_SWORD', 'IRON_HELMET', 2, 9);
INSERT INTO mob_table (id, name, type, level, restrictedSpawn) VALUES (101, 'none', 'CAVE_SPIDER', 2, 1);
INSERT INTO master_items (id, material, displayname, lore, isUnique) VALUES (100, 'GOLD_SWORD', '&6Gilded Edge', 'none', 1);
INSERT INTO master_items (id, material, displayname, lore, isUnique) VALUES (101, 'LEATHER_HELMET', '&7Felt Hood', 'none', 1);
INSERT INTO facilities (id, name, x, y, z, direction, world) VALUES (100, 'A_Gone', 1400, 80, 1000, 'STRAIGHT', 'world');
