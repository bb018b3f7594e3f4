-- The game server's tables, run by Db.init at every start (each statement must end a line with ";").
-- The entity TFooBar is stored in t_foo_bar; a column is filled from the entity's field of the same name,
-- and the primary key is the entity's key. TPlayerGrid is split over t_player_grid_0 .. _9 by playerID % 10.

CREATE TABLE IF NOT EXISTS t_player (
  playerID BIGINT NOT NULL PRIMARY KEY, accountID INT NOT NULL DEFAULT 0, username VARCHAR(64),
  name VARCHAR(64), `level` INT NOT NULL DEFAULT 0, occupationDesc VARCHAR(32), campDesc VARCHAR(32),
  bloodDesc VARCHAR(32), sexDesc VARCHAR(16), wearDesc VARCHAR(255), avatarDesc BLOB,
  moveSpeed INT NOT NULL DEFAULT 0, abilityToFight INT NOT NULL DEFAULT 0,
  actionPoint INT NOT NULL DEFAULT 0, blessPoint INT NOT NULL DEFAULT 0, exp INT NOT NULL DEFAULT 0,
  expOfUpgrade INT NOT NULL DEFAULT 0, money INT NOT NULL DEFAULT 0, gold INT NOT NULL DEFAULT 0,
  totalHistoryAmount INT NOT NULL DEFAULT 0, lucky FLOAT NOT NULL DEFAULT 0, skillPoint INT NOT NULL DEFAULT 0,
  honor INT NOT NULL DEFAULT 0, totalHonor INT NOT NULL DEFAULT 0, spiritRealmDesc VARCHAR(32),
  sceneID INT NOT NULL DEFAULT 0, x INT NOT NULL DEFAULT 0, y INT NOT NULL DEFAULT 0,
  shortcutKeyDesc VARCHAR(255), souleButtonStatus SMALLINT NOT NULL DEFAULT 0,
  bagSize TINYINT NOT NULL DEFAULT 0, vipLevel TINYINT NOT NULL DEFAULT 0,
  totalOnlineTime BIGINT NOT NULL DEFAULT 0, lastOfflineTime DATETIME NULL,
  `position` INT NOT NULL DEFAULT 0, lingShi INT NOT NULL DEFAULT 0,
  status SMALLINT NOT NULL DEFAULT 0, sumCharge INT NOT NULL DEFAULT 0,
  UNIQUE KEY uk_name (name), KEY (accountID), KEY (username)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_player_attach (
  playerID BIGINT NOT NULL PRIMARY KEY, dayRemainMagicTimes INT NOT NULL DEFAULT 0, expressImgIds VARCHAR(1024),
  speakUnlockedTime DATETIME NULL, playerUnlockedTime DATETIME NULL, dungeonToken INT NOT NULL DEFAULT 0,
  passDungeonSingle INT NOT NULL DEFAULT 0, passDungeonCream INT NOT NULL DEFAULT 0,
  powerBuyNumber INT NOT NULL DEFAULT 0, tokenBuyNumber INT NOT NULL DEFAULT 0, liveness INT NOT NULL DEFAULT 0,
  dungeonPower INT NOT NULL DEFAULT 0, specialPower INT NOT NULL DEFAULT 0, livenessReceivedPrizes TEXT,
  shakeMoneyTree VARCHAR(255), dungeonTime BLOB, friendAction VARCHAR(255), systemFriendTillage VARCHAR(255),
  livenessProgress TEXT, openButton TEXT, coldCycle INT NOT NULL DEFAULT 0, coldRecord BLOB,
  gifsPackInfo TEXT, isReceiveGuildReward INT NOT NULL DEFAULT 0, guideIndex VARCHAR(1024),
  huoDun INT NOT NULL DEFAULT 0, shuiDun INT NOT NULL DEFAULT 0, fengDun INT NOT NULL DEFAULT 0,
  leiDun INT NOT NULL DEFAULT 0, tuDun INT NOT NULL DEFAULT 0, guideUnComplete INT NOT NULL DEFAULT 0,
  dayOnlineTimeMin INT NOT NULL DEFAULT 0
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_player_add_property (
  playerID BIGINT NOT NULL PRIMARY KEY, maxHp INT NOT NULL DEFAULT 0, phyAttack INT NOT NULL DEFAULT 0,
  phyDefense INT NOT NULL DEFAULT 0, magicAttack INT NOT NULL DEFAULT 0, magicDefense INT NOT NULL DEFAULT 0,
  mingZhong INT NOT NULL DEFAULT 0, shanBi INT NOT NULL DEFAULT 0, baoJi INT NOT NULL DEFAULT 0
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_player_grid_0 (
  id BIGINT NOT NULL PRIMARY KEY, playerID BIGINT NOT NULL DEFAULT 0, spiritID BIGINT NOT NULL DEFAULT 0,
  slotNum INT NOT NULL DEFAULT 0, goodsId INT NOT NULL DEFAULT 0, goodsCount INT NOT NULL DEFAULT 0,
  locationTypeDesc INT NOT NULL DEFAULT 0, dynamicPropertyDesc BLOB, `level` INT NOT NULL DEFAULT 0,
  createTime DATETIME NULL, updateTime DATETIME NULL, endTime DATETIME NULL,
  KEY (playerID, locationTypeDesc)
) DEFAULT CHARSET=utf8mb4;
CREATE TABLE IF NOT EXISTS t_player_grid_1 LIKE t_player_grid_0;
CREATE TABLE IF NOT EXISTS t_player_grid_2 LIKE t_player_grid_0;
CREATE TABLE IF NOT EXISTS t_player_grid_3 LIKE t_player_grid_0;
CREATE TABLE IF NOT EXISTS t_player_grid_4 LIKE t_player_grid_0;
CREATE TABLE IF NOT EXISTS t_player_grid_5 LIKE t_player_grid_0;
CREATE TABLE IF NOT EXISTS t_player_grid_6 LIKE t_player_grid_0;
CREATE TABLE IF NOT EXISTS t_player_grid_7 LIKE t_player_grid_0;
CREATE TABLE IF NOT EXISTS t_player_grid_8 LIKE t_player_grid_0;
CREATE TABLE IF NOT EXISTS t_player_grid_9 LIKE t_player_grid_0;

CREATE TABLE IF NOT EXISTS t_activity (
  id BIGINT NOT NULL PRIMARY KEY, activityID BIGINT NOT NULL DEFAULT 0, nodeID INT NOT NULL DEFAULT 0,
  receivedRewardTime DATETIME NULL, cond VARCHAR(255), condValue VARCHAR(255), playerId BIGINT NOT NULL DEFAULT 0,
  KEY (playerId), KEY (activityID)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_album (
  playerId BIGINT NOT NULL PRIMARY KEY, flowerCount INT NOT NULL DEFAULT 0, popularityCount INT NOT NULL DEFAULT 0,
  praiseCount INT NOT NULL DEFAULT 0, appraiseCount INT NOT NULL DEFAULT 0, unrequitedLoveCount INT NOT NULL DEFAULT 0,
  birthday VARCHAR(32), birthplace VARCHAR(128), signature VARCHAR(512), sex INT NOT NULL DEFAULT 0,
  remainderFlowers INT NOT NULL DEFAULT 10, remainderPraise INT NOT NULL DEFAULT 10,
  remainderLoves INT NOT NULL DEFAULT 10, remainderAppraisements INT NOT NULL DEFAULT 10,
  dalyPopularity INT NOT NULL DEFAULT 0, nickName VARCHAR(64), vipLevel INT NOT NULL DEFAULT 0,
  gameLevel INT NOT NULL DEFAULT 0, flowerRanking INT NOT NULL DEFAULT 0, popularityRanking INT NOT NULL DEFAULT 0,
  dalyRanking INT NOT NULL DEFAULT 0, handsomeBoyRanking INT NOT NULL DEFAULT 0, prettyGirlRanking INT NOT NULL DEFAULT 0,
  picIddelimiter VARCHAR(16), picIdList TEXT, encodePlayerName VARCHAR(255), appId VARCHAR(64),
  albumServerUrl VARCHAR(255), appraiseList MEDIUMBLOB
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_arena (
  playerID BIGINT NOT NULL PRIMARY KEY, todayRank INT NOT NULL DEFAULT 0, lastRankOfAward INT NOT NULL DEFAULT 0,
  historyRankOfAward INT NOT NULL DEFAULT 0, durativeWinTimes INT NOT NULL DEFAULT 0, lastLoseTime DATETIME NULL,
  dateOfAward DATETIME NULL, challengingTimes INT NULL, buyTimes INT NULL, dateOfHistoryAward DATETIME NULL,
  sexDesc VARCHAR(16), playerName VARCHAR(64), occupationDesc VARCHAR(32), playerLevel INT NOT NULL DEFAULT 0,
  lastFightTime DATETIME NULL, fightHistoryRecords MEDIUMBLOB,
  KEY (todayRank)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_arena_challenge (
  id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY, playerID BIGINT, `rank` INT, chalengingTime DATETIME,
  isRecevied INT NOT NULL DEFAULT 0,
  KEY (playerID, chalengingTime)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_dungeon (
  id BIGINT NOT NULL PRIMARY KEY, dungeonTime MEDIUMBLOB, recoverCycleDay INT NOT NULL DEFAULT 0
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_friend (
  playerId BIGINT NOT NULL, friendId BIGINT NOT NULL, qifu INT NOT NULL DEFAULT 0, datie INT NOT NULL DEFAULT 0,
  shuangxiu INT NOT NULL DEFAULT 0, friendly INT NOT NULL DEFAULT 0, activities INT NOT NULL DEFAULT 2,
  PRIMARY KEY (playerId, friendId)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_guild_data (
  id BIGINT NOT NULL PRIMARY KEY, name VARCHAR(64), guildFounder VARCHAR(64), chairmanName VARCHAR(64),
  `rank` VARCHAR(16), `level` INT NOT NULL DEFAULT 1, `type` INT NOT NULL DEFAULT 1, createTime DATETIME NULL,
  notice TEXT, currentExp INT NOT NULL DEFAULT 0
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_member (
  playerId BIGINT NOT NULL, guildId BIGINT NOT NULL, job VARCHAR(32), todayContribution INT NOT NULL DEFAULT 0,
  todayTotalCtn INT NOT NULL DEFAULT 0, totalContribution INT NOT NULL DEFAULT 0, incomeCount INT NOT NULL DEFAULT 0,
  usedHunt INT NOT NULL DEFAULT 0, prayTimes INT NOT NULL DEFAULT 0, vipHuntTime INT NOT NULL DEFAULT 0,
  addTime DATETIME NULL,
  PRIMARY KEY (playerId, guildId), KEY (guildId)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_mail (
  id BIGINT NOT NULL PRIMARY KEY, title VARCHAR(255), content TEXT, gold INT NOT NULL DEFAULT 0,
  money INT NOT NULL DEFAULT 0, `type` INT NOT NULL DEFAULT 0, senderId BIGINT NOT NULL DEFAULT 0,
  receiverId BIGINT NOT NULL DEFAULT 0, senderName VARCHAR(64), receiverName VARCHAR(64),
  sendDate DATETIME NULL DEFAULT CURRENT_TIMESTAMP, isRead INT NOT NULL DEFAULT 0, goods TEXT,
  expiredDate DATETIME NULL,
  KEY (receiverId), KEY (senderId), KEY (receiverName), KEY (senderName)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_pet (
  id BIGINT NOT NULL PRIMARY KEY, playerID BIGINT NOT NULL DEFAULT 0, templeID INT NOT NULL DEFAULT 0,
  status INT NOT NULL DEFAULT 0, exp INT NOT NULL DEFAULT 0, physicsAttack INT NOT NULL DEFAULT 0,
  magicAttack INT NOT NULL DEFAULT 0, physicsDefense INT NOT NULL DEFAULT 0, magicDefense INT NOT NULL DEFAULT 0,
  speed INT NOT NULL DEFAULT 0, hit INT NOT NULL DEFAULT 0, dodge INT NOT NULL DEFAULT 0, crit INT NOT NULL DEFAULT 0,
  name VARCHAR(64), `level` INT NOT NULL DEFAULT 0, moveSpeed INT NOT NULL DEFAULT 0,
  abilityToFight INT NOT NULL DEFAULT 0,
  KEY (playerID)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_fight_rank (
  playerId BIGINT NOT NULL PRIMARY KEY, playerName VARCHAR(64), playerLevel INT NULL, guildName VARCHAR(64),
  fightAbility INT NULL, occupation VARCHAR(32)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_mental_crystal (
  playerID BIGINT NOT NULL, modelID INT NOT NULL, traintDesc VARCHAR(16), `level` SMALLINT NOT NULL DEFAULT 0,
  PRIMARY KEY (playerID, modelID)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_soul_bag (
  id BIGINT NOT NULL PRIMARY KEY, playerID BIGINT NOT NULL DEFAULT 0, `count` INT NOT NULL DEFAULT 0, dataBlob BLOB,
  KEY (playerID)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_spirit (
  id BIGINT NOT NULL PRIMARY KEY, playerID BIGINT NOT NULL DEFAULT 0, status INT NOT NULL DEFAULT 0,
  exp INT NOT NULL DEFAULT 0, templetID INT NOT NULL DEFAULT 0, `position` INT NOT NULL DEFAULT 0, name VARCHAR(64),
  `level` INT NOT NULL DEFAULT 0, moveSpeed INT NOT NULL DEFAULT 0, abilityToFight INT NOT NULL DEFAULT 0,
  KEY (playerID)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_player_task (
  playerID BIGINT NOT NULL, groupID INT NOT NULL, taskID INT NOT NULL DEFAULT 0, taskType TINYINT NOT NULL DEFAULT 0,
  currentNumber INT NOT NULL DEFAULT 0, receivedTime DATETIME NULL, completed TINYINT NOT NULL DEFAULT 0,
  PRIMARY KEY (playerID, groupID)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_tian_shu (
  id BIGINT NOT NULL PRIMARY KEY, playerID BIGINT NOT NULL DEFAULT 0, tianShuType INT NOT NULL DEFAULT 0,
  openPage INT NOT NULL DEFAULT 0, isOpen INT NOT NULL DEFAULT 0,
  KEY (playerID)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_tian_shu_slot_num (
  id BIGINT NOT NULL PRIMARY KEY, tTianShuId BIGINT NOT NULL DEFAULT 0, playerID BIGINT NOT NULL DEFAULT 0,
  tianShuType INT NOT NULL DEFAULT 0, page INT NOT NULL DEFAULT 0, slotNum INT NOT NULL DEFAULT 0,
  KEY (playerID)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_tower (
  id BIGINT NOT NULL PRIMARY KEY, playerID BIGINT NOT NULL DEFAULT 0, passFloor INT NOT NULL DEFAULT 0,
  towerId INT NOT NULL DEFAULT 0, isPass INT NOT NULL DEFAULT 0, vipGatherTimes INT NOT NULL DEFAULT 0,
  freeGatherTimes INT NOT NULL DEFAULT 0,
  KEY (playerID)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS t_max_primary_key (
  tableMark VARCHAR(64) NOT NULL PRIMARY KEY, `maxValue` BIGINT NOT NULL DEFAULT 0
) DEFAULT CHARSET=utf8mb4;

-- The item id counter: GoodsService.initPlayerGridID updates this row, so it must exist.
INSERT IGNORE INTO t_max_primary_key (tableMark, `maxValue`) VALUES ('t_player_grid', 0);
