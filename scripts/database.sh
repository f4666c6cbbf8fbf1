#!/usr/bin/env bash
# Installs Debian's MariaDB server where it is missing, starts it on localhost and
# creates the databases (cms for the program, cms_test for the tests) and their user.
set -e
if ! command -v mariadbd >/dev/null 2>&1; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
if ! mariadb-admin ping >/dev/null 2>&1; then
	service mariadb start || /etc/init.d/mariadb start
fi
mariadb <<'SQL'
CREATE DATABASE IF NOT EXISTS cms CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS cms_test CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'cms'@'localhost' IDENTIFIED BY 'cms';
GRANT ALL PRIVILEGES ON cms.* TO 'cms'@'localhost';
GRANT ALL PRIVILEGES ON cms_test.* TO 'cms'@'localhost';
FLUSH PRIVILEGES;
SQL
