-- Creates the game server's database and user (run once as root: mariadb -h 127.0.0.1 -u root < conf/create-db.sql).
-- The names and the password match the <Database> element of conf/server.xml.
CREATE DATABASE IF NOT EXISTS garvinex DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'garvinex'@'127.0.0.1' IDENTIFIED BY 'garvinex';
CREATE USER IF NOT EXISTS 'garvinex'@'localhost' IDENTIFIED BY 'garvinex';
GRANT ALL PRIVILEGES ON garvinex.* TO 'garvinex'@'127.0.0.1';
GRANT ALL PRIVILEGES ON garvinex.* TO 'garvinex'@'localhost';
