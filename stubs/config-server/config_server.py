#!/usr/bin/env python3
"""Stand-in for the app-config server that WelcomePresenter calls (its host can't be reached here).

Answers GET getAppConfig.php?appid=ID with {"success": true, "url": URL} when config.json beside
this file maps ID to URL, else {"success": false, "url": ""}. It also takes the absolute-form
requests that the app sends when its http.proxyHost / http.proxyPort point here.

    python3 stubs/config-server/config_server.py [port]     (default 8080)
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlsplit

CONFIG = os.path.join(os.path.dirname(os.path.abspath(__file__)), "config.json")


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        parts = urlsplit(self.path)
        if not parts.path.endswith("/getAppConfig.php"):
            self.send_error(404)
            return
        appid = parse_qs(parts.query).get("appid", [""])[0]
        with open(CONFIG, encoding="utf-8") as f:
            urls = json.load(f)
        body = json.dumps({"success": appid in urls, "url": urls.get(appid, "")}).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    print(f"config stand-in on 127.0.0.1:{port}, answers from {CONFIG}", flush=True)
    HTTPServer(("127.0.0.1", port), Handler).serve_forever()
